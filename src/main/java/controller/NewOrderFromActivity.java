/*
 * Lets a rider pick shops from a grid and submit a status change for the chosen shops. onCreate
 * reads the intent extras and, when the network check passes, a background thread fetches the shop
 * list for deliveryman_shopid and posts it to handler as message 1, which fills shopArray and
 * binds the adapter. Each grid tap toggles a highlighted position in oColor and a num/id pair in
 * oList_map/oList_map1, and the confirm button is enabled only while at least one pair is
 * selected. Confirm signs and posts the pairs on another thread; a non-empty parsed reply (message
 * 2) returns to DeliverymanTab and finishes. The static isfalse is true while this screen is open
 * and set false on every exit path.
 */
package controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydavan.qishouapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.global.Config;
import model.global.HttpUtil;
import model.global.JsonUtil;
import model.global.Md5;
import model.global.PHPInterface;
import model.noum.Order;
import model.noum.ShopName;
import model.view.ShopListViewAdapter;

import org.json.JSONArray;

@SuppressLint("WorldReadableFiles")
/** 新增订单**/
public class NewOrderFromActivity extends Activity {

	private GridView new_order_from_gridview; // gridview视图
	private TextView new_order_from_name;// 配送员页面关键字
	private Button new_order_from_return;
	private ShopListViewAdapter shopAdapter; // 商家适配器
	/**
	 * Display list bound to the adapter; the same list object is always refilled rather than
	 * replaced, so notifyDataSetChanged sees the new contents.
	 */
	public List<ShopName> shopArray = new ArrayList<ShopName>(); // 商家数组集合;
	public static List<ShopName> oShopNames = new ArrayList<ShopName>();
	/**
	 * Parallel lists: index i of oList_map holds a shop num and index i of oList_map1 the matching
	 * shop id; they are sent as shopnum and orderid.
	 */
	List<String> oList_map = new ArrayList<String>();
	List<String> oList_map1 = new ArrayList<String>();
	private List<Order> oOrder = new ArrayList<Order>();
	JSONArray jsonArray;
	JSONArray jsonArray1;
	private Button new_Order_from_ok;
	/**
	 * Scratch flag used only inside onItemClick and reset to false at the end of every tap.
	 */
	private boolean isBoolean = false;
	private boolean isColor = false;
	public static boolean isfalse = true;

	private String deliveryman_shopid;
	private String deliveryman_shop;
	private String deliveryman_name;
	private String deliveryman_id;

	public List<ShopName> oShopName = null;
	/**
	 * Grid positions, stored as strings, that are currently highlighted; the adapter receives this
	 * same list.
	 */
	List<String> oColor = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.has_read_main);
		initView();
		isfalse = true;
		// The network result is turned into a string and compared with "true"; otherwise only a
		// toast is shown and the grid stays empty.
		if ((Config.isNetwork(NewOrderFromActivity.this) + "").equals("true")) {
			startThread();
		} else {
			Toast.makeText(this, "当前无网络", Toast.LENGTH_SHORT).show();
		}

	}

	public void initView() {
		// 页面控件ID
		new_order_from_gridview = (GridView) findViewById(R.id.new_order_from_gridview);
		new_order_from_name = (TextView) findViewById(R.id.new_order_from_name);
		new_order_from_return = (Button) findViewById(R.id.new_order_from_return);
		new_Order_from_ok = (Button) findViewById(R.id.new_Order_from_ok);
		new_order_from_gridview.setOnItemClickListener(onItemClickListener);
		new_order_from_return.setOnClickListener(onClickListener);
		new_Order_from_ok.setOnClickListener(onClickListener);

		Intent intent = this.getIntent();
		// Extras: YY is the shop id used for the fetch, ZZ the title text, XX the name, and QQ the
		// rider id sent and signed with the order.
		deliveryman_shopid = intent.getStringExtra("YY");
		deliveryman_shop = intent.getStringExtra("ZZ");
		deliveryman_name = intent.getStringExtra("XX");
		deliveryman_id = intent.getStringExtra("QQ");

		// 设置页面关键字
		new_order_from_name.setText(deliveryman_shop);
		// 设置GridView的水平和垂直间距
		new_order_from_gridview.setHorizontalSpacing(Config.W / 30);
		new_order_from_gridview.setVerticalSpacing(Config.H / 35);

	}

	public void startThread() {
		// The fetch runs off the main thread; on an exception the trace is only printed, no
		// message is sent and the grid stays empty.
		new Thread() {
			public void run() {
				try {
					List<ShopName> oShopArray = PHPInterface
							.getShopList(deliveryman_shopid);
					Message msg = handler.obtainMessage();
					msg.obj = oShopArray;
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/** 启动订单状态提交线程 **/
	public void startOrderThread(final Map<String, Object> oMap) {
		new Thread() {
			public void run() {
				String baiDukey = null;
				// A null or empty parsed result leaves this screen open, and the confirm button
				// stays disabled until the next grid tap.
				String json = HttpUtil.doPost("rider/status_change.php", oMap);
				baiDukey = JsonUtil.getAlready_OrderFrom_List(json);
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = baiDukey;
				handler.sendMessage(msg);
			};
		}.start();
	}

	@SuppressLint({ "ShowToast", "HandlerLeak" })
	Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				List<ShopName> shopname = (List<ShopName>) msg.obj;

				if (shopname != null) {
					// Copies only id and num in reverse order: index i takes element size-1-i, so
					// [A,B,C] becomes [C,B,A].
					for (int i = 0; i < shopname.size(); i++) {
						ShopName shName = new ShopName();
						shName.setShopNameId(shopname.get(shopname.size() - i
								- 1).getShopNameId());
						shName.setShopNamenum(shopname.get(shopname.size() - i
								- 1).getShopNamenum());
						shopArray.add(shName);
					}
					// When DeliverymanTab.oName has entries, oShopName keeps it and the static
					// oShopNames points at the fetched list; on first delivery oShopNames is then
					// replaced by shopArray.
					oShopNames = DeliverymanTab.oName;
					if(oShopNames.size() >0){
						oShopName = new ArrayList<ShopName>();
						oShopName = oShopNames;
						oShopNames = shopname;
					}
					// First delivery builds the adapter on shopArray; later ones clear the entries
					// just appended above and refill the list in the same reversed order.
					if (shopAdapter == null) {
						shopAdapter = new ShopListViewAdapter(
								NewOrderFromActivity.this, shopArray);
						new_order_from_gridview.setAdapter(shopAdapter);
						oShopNames = shopArray;
					} else {
						shopArray.clear();
						for (int i = 0; i < shopname.size(); i++) {
							ShopName shName = new ShopName();
							shName.setShopNameId(shopname.get(shopname.size()
									- i - 1).getShopNameId());
							shName.setShopNamenum(shopname.get(shopname.size()
									- i - 1).getShopNamenum());
							shopArray.add(shName);
						}
						shopAdapter.notifyDataSetChanged();
					}
				}
			}
			if (msg.what == 2) {
				String baidukey = (String) msg.obj;
				// Any non-empty key counts as success.
				if (baidukey != null && !baidukey.equals("")) {
					startActivity(new Intent(NewOrderFromActivity.this,
							DeliverymanTab.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					oList_map.isEmpty();
					oList_map1.isEmpty();
					finish();
					isfalse = false;
				}
			}

		}
	};
	public boolean isTrue = false;
	public boolean isClick = true;
	/** 商家列表点击事件监听 **/
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			isClick = false;
			// The adapter is handed the oColor list itself, so the toggling below is visible to it
			// when notifyDataSetChanged runs.
			shopAdapter.setSeclection(oColor);
			if(oColor!=null){
			// Toggle: if the tapped position is already listed it is painted light grey and
			// removed, otherwise it is painted GRAY and appended; e.g. tapping 3 with ["3"] leaves
			// [].
			for (int i = 0; i < oColor.size(); i++) {
				if ((position + "").equals(oColor.get(i))) {
					view.setBackgroundColor(Color.rgb(221, 221, 221));
					oColor.remove(i);
					isColor = true;
				}
			}
			if (!isColor) {
				view.setBackgroundColor(Color.GRAY);
				oColor.add(position + "");
			}
			isColor = false;
			}else{
				view.setBackgroundColor(Color.GRAY);
				oColor.add(position + "");
				isColor =true;
			}
			
			// Pair toggle: a pair whose num and id both match the tapped shop is removed; an empty
			// list gets the pair appended directly; otherwise a pair with no match is appended.
			// E.g. [n1]/[i1] plus a tap on n2/i2 gives [n1,n2]/[i1,i2].
			if (oList_map.size() > 0) {
				for (int i = 0; i < oList_map.size(); i++) {
					if ((shopArray.get(position).getShopNamenum() + "").equals(oList_map.get(i))&&(shopArray.get(position).getShopNameId() + "").equals(oList_map1.get(i))) {
						oList_map.remove(i);
						oList_map1.remove(i);
						isBoolean = true;
					}
				}
			} else {
				oList_map.add(shopArray.get(position).getShopNamenum());
				oList_map1.add(shopArray.get(position).getShopNameId());
				isBoolean = true;
			}
			if (!isBoolean) {
				oList_map.add(shopArray.get(position).getShopNamenum());
				oList_map1.add(shopArray.get(position).getShopNameId());
			}
			isBoolean = false;
			
			// Confirm is usable only while at least one pair is selected.
			if (oList_map.size() > 0) {
				new_Order_from_ok.setEnabled(true);
			} else {
				new_Order_from_ok.setEnabled(false);
			}
			shopAdapter.notifyDataSetChanged();
		}
	};

	/** 配送员页面按钮监听 **/
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@SuppressWarnings("deprecation")
		@SuppressLint("SimpleDateFormat")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.new_order_from_return: // 返回
				startActivity(new Intent(NewOrderFromActivity.this,
						DeliverymanTab.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
				isfalse = false;
				break;
			case R.id.new_Order_from_ok: // 确定

				// Disabled at once so a second tap cannot post again while the request runs.
				new_Order_from_ok.setEnabled(false);
				String str = "";
				Map<String, Object> oMap = new HashMap<String, Object>();
				// The signed string combines the yyyy-MM-dd date, the rider id, state 23 and a
				// fixed trailing constant; its MD5 goes out as securityCode, so the stateid sent
				// must stay "23" to match.
				str = "date:" + getSimpDate() + "&riderid:" + deliveryman_id
						+ "&stateid:" + 23 + "&YOUR_SALT";
				String md5 = Md5.MD5(str);
				// The lists are placed in the map as they are; HttpUtil.doPost decides how they
				// are encoded.
				oMap.put("orderid", oList_map1);
				oMap.put("shopnum", oList_map);
				oMap.put("riderid", deliveryman_id);
				oMap.put("stateid", "23");
				oMap.put("securityCode", md5);
					Log.d(oList_map1+"", "dasdsa");
					Log.e(oList_map+"", "ssasaa");
					Log.i(deliveryman_id+"", "sssssss");
					startOrderThread(oMap);

				break;
			default:
				break;
			}
		}

	};

	@SuppressLint("SimpleDateFormat")
	public final static String getSimpDate() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		date = calendar.getTime();
		return sdf.format(date);
	}

	/**
	 * Back returns to DeliverymanTab with CLEAR_TOP and finishes; false is returned for every key,
	 * so default handling still runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 捕捉返回事件按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(NewOrderFromActivity.this,
					DeliverymanTab.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			isfalse = false;
		}
		return false;

	}
	

}
