/*
 * Hosts the rider's main screen as three tabs and wires each tab's views into page objects.
 * onCreate opens the shared preference store, offers to open location settings when GPS is off,
 * and builds the tabs. It then picks one of two layouts from the stored manager flag. Both layout
 * paths create the info, order and set pages, which initData fills next. The preference store and
 * the order count baseline sit in public static fields that any class can reach. The order page's
 * read button opens the new-order screen with the stored rider details, and its label counts
 * orders that arrived since the baseline was taken.
 */
package controller;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.Trace;
import com.tencent.android.tpush.XGPushManager;
import com.sydavan.qishouapp.R;

import controller.tab.DeliverymanInfoPage;
import controller.tab.OrderPage;
import controller.tab.SetPage;

import java.util.ArrayList;
import java.util.List;

import model.global.Config;
import model.global.MessageReceiver;
import model.noum.Deliveryman;
import model.noum.ShopName;
import model.view.OrderListViewAdapter;

public class DeliverymanTab extends TabActivity {
	public static boolean isfalse = true;
	/**
	 * Baseline list size recorded by istrue(); the read button shows the list size minus this
	 * value.
	 */
	public static int num = 0;
	public DeliverymanInfoPage deliverymanInfoPage;
	public OrderListViewAdapter orderAdapter;
	public OrderPage orderPage;
	public AlarmManager aManager;
	public SetPage setPage;
	public Deliveryman deliveryman;
	public String tableData;
	private int packInterval = 30;
	TabHost tabHost;
	/**
	 * Null until preferen() runs in onCreate; public static, so other classes read it through this
	 * class.
	 */
	public static SharedPreferences preferences;
	public static SharedPreferences.Editor editor;
	public static Context mContext = null;
	/**
	 * initData() replaces it with a reference to NewOrderFromActivity.oShopNames, so both names
	 * then point to one list.
	 */
	public static List<ShopName> oName = new ArrayList<ShopName>();
	private Animation scale;
	private Animation scalegone;
	TabHost.TabSpec deliverymanInfoTab, orderTab, setTab;
	public static Trace trace = null;
	protected static OnStopTraceListener stopTraceListener = null;
	public static String entityName = null;
	public static long serviceId = 104676;
	public static int traceType = 2;
	public static LBSTraceClient client = null;
	protected static OnStartTraceListener startTraceListener = null;

	@SuppressLint("WorldReadableFiles")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.deliveryman_tab);
		mContext = getApplicationContext();
		// Must run before isfalse(), which reads the manager flag and the rider fields from the
		// store opened here.
		preferen();
		// Shows its dialog without waiting, so the setup below goes on while the dialog is up.
		openGPSSettings();
		initTab();
		isfalse();
		// Needs orderPage, which isfalse() creates for either layout.
		istrue();

	}

	/**
	 * Flag 1 builds the manager layout; any other value, and a missing key (read as 2), the regular
	 * one. The int is compared through its string form. initData() runs in every case.
	 */
	public void isfalse() {
		if (!(preferences.getInt("deliveryman_ismanager", 2) + "").equals("1")) {
			initUI();
		} else if ((preferences.getInt("deliveryman_ismanager", 2) + "")
				.equals("1")) {
			initUICursor();
		}
		initData();
	}

	private void openGPSSettings() {
		LocationManager alm = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS already on: no dialog is shown.
		if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return;
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认打开GPS吗？");
		builder.setTitle("提示");
		// Confirm only opens the system location settings; nothing checks the result when the user
		// comes back.
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				Intent myIntent = new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				DeliverymanTab.this.startActivity(myIntent);
				return;
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
		return;
	}

	/**
	 * While NewOrderFromActivity.isfalse is false, the label is reset and num takes the current
	 * list size as the new baseline. Otherwise the label shows the orders added since then, and a
	 * null or empty list leaves it unchanged. Example: a list of 7 with num 4 shows a count of 3.
	 * The flag is set back to true at the end, so a baseline is taken only once each time the flag
	 * is cleared.
	 */
	public void istrue() {
		if (NewOrderFromActivity.isfalse == false) {
			orderPage.getHas_read().setText("接单");
			if (MessageReceiver.oList != null) {
				num = MessageReceiver.oList.size();
			}
		} else {
			if ((MessageReceiver.oList != null)
					&& MessageReceiver.oList.size() > 0) {
				orderPage.getHas_read().setText(
						"接单(" + (MessageReceiver.oList.size() - num) + ")");
			}
		}
		NewOrderFromActivity.isfalse = true;

	}


	@SuppressLint("NewApi")
	public void initTab() {
		// Tabs are added in order, so index 1, selected below, is the order tab; each tab shows a
		// view from deliveryman_tab by its id.
		tabHost = (TabHost) this.getTabHost();

		TabWidget tabWidget = tabHost.getTabWidget();

		deliverymanInfoTab = tabHost.newTabSpec("deliverymanInfoTab")
				.setIndicator("个人").setContent(R.id.个人);
		tabHost.addTab(deliverymanInfoTab);
		orderTab = tabHost.newTabSpec("OrderTab").setIndicator("订单")
				.setContent(R.id.订单);
		tabHost.addTab(orderTab);
		setTab = tabHost.newTabSpec("setTab").setIndicator("设置")
				.setContent(R.id.设置);
		tabHost.addTab(setTab);

		tabHost.setCurrentTab(1);
		// Each indicator gets one twelfth of the screen height and the full screen width; a
		// 1920-pixel-high screen gives 160 pixels.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			tabWidget.getChildAt(i).getLayoutParams().height = Config
					.getScreenHeight(this) / 12;
			tabWidget.getChildAt(i).getLayoutParams().width = Config
					.getScreenWidth(this);
			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(
					android.R.id.title);
			tv.setTextSize(18.0f);
			// The color comes from a color state list, so it changes with the tab's selected
			// state.
			tv.setTextColor(this.getResources().getColorStateList(
					R.drawable.btn_seloct));
			tabWidget.setStripEnabled(false);

		}
	}


	/**
	 * Regular layout: the info page is built first with its manager history button hidden, then
	 * the order page, then the set page. The order page needs its buttons, list and network banner
	 * set before its own initUI() runs.
	 */
	public void initUI() {
		deliverymanInfoPageData();
		orderPage = new OrderPage(this, scale, scalegone);
		orderPage.setNewOrderButton((Button) this
				.findViewById(R.id.newOrderButton));
		orderPage.setOverOrderButton((Button) this
				.findViewById(R.id.overOrderButton));
		orderPage.setOrderListView((ListView) this
				.findViewById(R.id.orderListView));

		orderPage.setLin_wangluo((LinearLayout) this.findViewById(R.id.wangluo));
		orderPage.setHas_read((Button) this.findViewById(R.id.has_read));

		orderPage.getHas_read().setVisibility(View.VISIBLE);
		orderPage.getNewOrderButton().setVisibility(View.VISIBLE);
		orderPage.getOverOrderButton().setVisibility(View.VISIBLE);
		// The boolean is compared through its string form; the network banner shows only while
		// offline.
		if ((Config.isNetwork(mContext) + "").equals("true")) {
			orderPage.getLin_wangluo().setVisibility(View.GONE);
		} else {
			orderPage.getLin_wangluo().setVisibility(View.VISIBLE);
		}
		orderPage.initUI();
		setPageData();
	}

	@SuppressLint("WorldReadableFiles")
	public void initData() {
		// Missing keys leave these fields null. All three pages must already exist here, and both
		// layout paths in isfalse() create them before this runs.
		deliveryman = new Deliveryman();
		deliveryman.setId(preferences.getString("deliveryman_id", null));
		deliveryman.setName(preferences.getString("deliveryman_name", null));
		deliveryman.setShopname(preferences.getString("deliveryman_shop", null));
		deliveryman.setTel(preferences.getString("deliveryman_tel", null));

		deliverymanInfoPage.initData();

		orderPage.initData();
		setPage.initData();

		// Plain reference assignment: the same list, not a copy.
		oName = NewOrderFromActivity.oShopNames;

		// Each tap reads the store again, so the extras hold the values current at tap time: shop
		// id, shop, name, id and tel.
		orderPage.has_read.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DeliverymanTab.this,
						NewOrderFromActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("YY",
						preferences.getString("deliveryman_shopid", null));
				bundle.putString("ZZ",
						preferences.getString("deliveryman_shop", null));
				bundle.putString("XX",
						preferences.getString("deliveryman_name", null));
				bundle.putString("QQ",
						preferences.getString("deliveryman_id", null));
				bundle.putString("WW",
						preferences.getString("deliveryman_tel", null));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}


	/**
	 * Manager layout: the set page first, then the order page wired as in initUI(), then the info
	 * page through deliverymanInfoPageDate().
	 */
	public void initUICursor() {
		setPageData();

		orderPage = new OrderPage(this, scale, scalegone);
		orderPage.setNewOrderButton((Button) this
				.findViewById(R.id.newOrderButton));
		orderPage.setOverOrderButton((Button) this
				.findViewById(R.id.overOrderButton));
		orderPage.setOrderListView((ListView) this
				.findViewById(R.id.orderListView));
		orderPage.setHas_read((Button) this.findViewById(R.id.has_read));
		orderPage.setLin_wangluo((LinearLayout) this.findViewById(R.id.wangluo));

		orderPage.getHas_read().setVisibility(View.VISIBLE);
		orderPage.getNewOrderButton().setVisibility(View.VISIBLE);
		orderPage.getOverOrderButton().setVisibility(View.VISIBLE);
		if ((Config.isNetwork(mContext) + "").equals("true")) {
			orderPage.getLin_wangluo().setVisibility(View.GONE);
		} else {
			orderPage.getLin_wangluo().setVisibility(View.VISIBLE);
		}

		orderPage.initUI();
		deliverymanInfoPageDate();
	}

	/**
	 * Every button and text view is set before setPage.initUI(), which runs last.
	 */
	public void setPageData() {
		setPage = new SetPage(this);
		setPage.setExitLoginButton((Button) this
				.findViewById(R.id.exitLoginButton));
		setPage.setOpenOrderPushButton((Button) this
				.findViewById(R.id.openOrderPushButton));
		setPage.setCloseOrderPushButton((Button) this
				.findViewById(R.id.closeOrderPushButton));
		setPage.setCleanOverOrderButton((Button) this
				.findViewById(R.id.cleanOverOrderButton));
		setPage.setDetectedNewVersionButton((Button) this
				.findViewById(R.id.detectedNewVersionButton));
		setPage.setVersionTextView((TextView) this
				.findViewById(R.id.versionTextView));
		setPage.setLocationTextView((TextView) this
				.findViewById(R.id.locationTextView));
		setPage.setReallocationButton((Button) this
				.findViewById(R.id.reallocationButton));
		setPage.initUI();
	}

	/**
	 * Used by the regular layout; the manager history button is hidden before initUI().
	 */
	public void deliverymanInfoPageData() {
		deliverymanInfoPage = new DeliverymanInfoPage(this);
		deliverymanInfoPage
				.setDeliverymanNameTextView((TextView) this
						.findViewById(R.id.deliverymanNameTextView));
		deliverymanInfoPage
				.setDeliverymanShopTextView((TextView) this
						.findViewById(R.id.deliverymanShopTextView));
		deliverymanInfoPage
				.setDeliverymanTelTextView((TextView) this
						.findViewById(R.id.deliverymanTelTextView));
		deliverymanInfoPage.setMyIncome((Button) this
				.findViewById(R.id.myIncome));
		deliverymanInfoPage.setMyCollect((Button) this
				.findViewById(R.id.mycollect));
		deliverymanInfoPage
				.setMyhistory((Button) this.findViewById(R.id.myhistory));
		deliverymanInfoPage.setManagerHistroy((Button) this
				.findViewById(R.id.manager_history));
		deliverymanInfoPage
				.setDeliverymanguanliyuan((TextView) this
						.findViewById(R.id.deliverymanguanliyuan));
		deliverymanInfoPage.getManagerHistroy().setVisibility(View.GONE);
		deliverymanInfoPage.initUI();


	}

	/**
	 * Wires the same views as deliverymanInfoPageData(), but shows the collect and manager history
	 * buttons and hides the personal history button.
	 */
	public void deliverymanInfoPageDate() {
		deliverymanInfoPage = new DeliverymanInfoPage(this);
		deliverymanInfoPage
				.setDeliverymanNameTextView((TextView) this
						.findViewById(R.id.deliverymanNameTextView));
		deliverymanInfoPage
				.setDeliverymanShopTextView((TextView) this
						.findViewById(R.id.deliverymanShopTextView));
		deliverymanInfoPage
				.setDeliverymanTelTextView((TextView) this
						.findViewById(R.id.deliverymanTelTextView));
		deliverymanInfoPage
				.setDeliverymanguanliyuan((TextView) this
						.findViewById(R.id.deliverymanguanliyuan));
		deliverymanInfoPage.setMyIncome((Button) this
				.findViewById(R.id.myIncome));
		deliverymanInfoPage.setMyCollect((Button) this
				.findViewById(R.id.mycollect));
		deliverymanInfoPage
				.setMyhistory((Button) this.findViewById(R.id.myhistory));
		deliverymanInfoPage.setManagerHistroy((Button) this
				.findViewById(R.id.manager_history));
		deliverymanInfoPage.getMyCollect().setVisibility(View.VISIBLE);
		deliverymanInfoPage.getMyhistory().setVisibility(View.GONE);
		deliverymanInfoPage.getManagerHistroy().setVisibility(View.VISIBLE);

		deliverymanInfoPage.initUI();


	}


	public void preferen() {
		// Same file name as the one LaunchView opens for Config.preferences, so both read the same
		// stored rider data.
		preferences = getSharedPreferences("DeliveryamnFile", Context.MODE_PRIVATE);
		editor = preferences.edit();

	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes later getIntent() calls return the newest intent when the activity is reused.
		setIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause(), so the push library is told of each foreground
		// period.
		XGPushManager.onActivityStarted(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		XGPushManager.onActivityStoped(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
