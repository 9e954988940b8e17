/*
 * Login screen for a deliveryman. Saved accounts are loaded from the local SQLite table loginl
 * into oLogin; the last one fills the inputs, and the rest can be picked from a popup list. A
 * login click checks the inputs and the network, then calls PHPInterface.deliverymanLogin on a
 * worker thread and passes the result to handler on the main thread. On success the handler stores
 * the profile in Config.editor, saves a new phone/password row, opens DeliverymanTab, starts
 * tracking, registers push, and finishes. The trace, client and listener fields are static so the
 * static initOnStopTraceListener can stop tracking.
 */
package controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobstat.StatService;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.Trace;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.sydavan.qishouapp.R;

import java.util.ArrayList;
import java.util.List;

import model.global.Config;
import model.global.MySqliteOpenHelper;
import model.global.PHPInterface;
import model.noum.Deliveryman;
import model.noum.LogSql;
import model.view.PopuWindowAdapter;

@SuppressLint("WorldReadableFiles")
public class LoginView extends Activity {

	/**
	 * Created by startTrack and later passed to stopTrace; it stays null until a login succeeds.
	 */
	public static Trace trace = null;

	protected static OnStopTraceListener stopTraceListener = null;

	/**
	 * Set from the rider's track key in handler just before startTrack, which reads it to build
	 * trace.
	 */
	public static String entityName = null;

	public static long serviceId = 104676;

	public static int traceType = 2;

	/**
	 * Created in onCreate; it must exist before startTrack or initOnStopTraceListener is called.
	 */
	public static LBSTraceClient client = null;

	protected static Context mContext = null;

	/**
	 * Starts true and is set to false once startTrack has run.
	 */
	public static boolean isTrack = true;

	protected static OnStartTraceListener startTraceListener = null;
	Deliveryman deliveryman = null;
	// 登录保存
	private SQLiteDatabase db;
	private MySqliteOpenHelper helper;
	private List<LogSql> oLogin = new ArrayList<LogSql>();
	private ImageView image_sql;
	private PopupWindow mPopupWindow;
	/**
	 * Overwritten with 10 by setInterval before the interval is sent to client.
	 */
	private int packInterval = 30;

	// 判断登录信息是否保存到数据库中
	private boolean isBaoCun = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_view);
		mContext = getApplicationContext();
		client = new LBSTraceClient(mContext);
		// The database must be open before initloginSql reads it, and initloginSql must run before
		// initUI, which prefills the inputs from oLogin.
		helper = new MySqliteOpenHelper(this, "logininfol.db", null, 1);
		db = helper.getWritableDatabase();
		initloginSql();
		initUI();
	}

	// 手机号输入框
	EditText phoneEditText;
	// 密码输入框
	EditText passwordEditText;
	// 登陆
	Button loginButton;

	@SuppressLint("HandlerLeak")
	public void initUI() {
		loginButton = (Button) findViewById(R.id.loginButton);
		phoneEditText = (EditText) findViewById(R.id.phoneEditText);
		passwordEditText = (EditText) findViewById(R.id.passwordEditText);
		image_sql = (ImageView) findViewById(R.id.image_sql);
		image_sql.setOnClickListener(onClickListener);
		// On the first call mPopupWindow is null, so this builds the popup; it is built only if
		// saved rows exist.
		getPopupWindowInstance();
		// Uses the last row the query returned, so with rows for phones A then B the inputs show
		// B.
		if (oLogin.size() > 0) {
			phoneEditText.setText(oLogin.get(oLogin.size() - 1).getNum());
			passwordEditText.setText(oLogin.get(oLogin.size() - 1).getPassward());
		}

		loginButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获得输入框值
				final String phone = phoneEditText.getText().toString();
				final String password = passwordEditText.getText().toString();
				// 为空
				if (phone.equals("") || password.equals("")) {
					Toast toast = Toast.makeText(LoginView.this, "手机号或密码不能为空!", Config.toastTime);
					toast.show();
				} else

				{
					// The boolean result is turned into text and compared with "true"; this is the
					// same as testing the boolean.
					String isNet = Config.isNetwork(LoginView.this) + "";
					if (isNet.equals("true")) {
						// The login request runs off the main thread; its result goes through
						// handler, which was created on the main thread and so touches views
						// safely.
						new Thread() {
							public void run() {
								try {
									// 获得职员信息
									deliveryman = PHPInterface.deliverymanLogin(phone, password);
									// 使用Message实现跳转
									Message message = handler.obtainMessage();
									// A null deliveryman is still sent with what 0; handler treats
									// null as wrong credentials.
									message.what = 0;
									message.obj = deliveryman;
									handler.sendMessage(message);
								} catch (Exception e) {
									e.printStackTrace();
									// Any exception from the request shows the network-error toast
									// instead of the credentials toast.
									intentErrorHandler.sendMessage(new Message());
								}
							}
						}.start();
					} else {
						Toast.makeText(LoginView.this, "当前无网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		deliverymanNullHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			}
		};
		// 密码错误提示
		dem = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Toast toast = Toast.makeText(LoginView.this, "手机号不存在或密码错误。", Config.toastTime);
				toast.show();
			}
		};
		intentErrorHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Toast toast = Toast.makeText(LoginView.this, "网络错误。", Config.toastTime);
				toast.show();
			}
		};
	}

	/**
	 * entityName must already hold the rider key. The order is: build trace, set the start
	 * listener, send intervals, then start.
	 */
	public void startTrack() {
		// 通过轨迹服务类型实例化Trace
		trace = new Trace(getApplicationContext(), serviceId, entityName, traceType);
		initOnStartTraceListener();
		setInterval();
		startTrace();
		isTrack = false;
	}

	/**
	 * 开启服务
	 */
	private void startTrace() {
		client.startTrace(trace, startTraceListener);
	}

	Handler deliverymanNullHandler;
	Handler dem;
	Handler intentErrorHandler;

	/**
	 * 初始化OnStartTraceListener
	 */
	private void initOnStartTraceListener() {

		// 初始化startTraceListener
		startTraceListener = new OnStartTraceListener() {

			// 开启轨迹服务回调
			@Override
			public void onTraceCallback(int arg0, String arg1) {
			}

			// 轨迹服务推送回调
			@Override
			public void onTracePushCallback(byte arg0, String arg1) {
			}
		};
	}

	/**
	 * 信鸽
	 */

	public void xinGe() {
		// 传递的参数为ApplicationContext
		Context context = getApplicationContext();
		XGPushManager.registerPush(context);
		Intent service = new Intent(context, XGPushService.class);
		context.startService(service);
		// 按门店设置标签
		XGPushManager.setTag(context, "shopid:" + deliveryman.getShopid());
		XGPushManager.registerPush(context, "123");

	}

	private void setInterval() {
		int gatherInterval = 2;
		// Sends gather interval 2 and pack interval 10 to client and keeps 10 in packInterval.
		packInterval = 10;
		client.setInterval(gatherInterval, packInterval);
	}

	/**
	 * 初始化OnStopTraceListener
	 */
	public static void initOnStopTraceListener() {

		// 初始化stopTraceListener
		stopTraceListener = new OnStopTraceListener() {

			// 轨迹服务停止成功
			@Override
			public void onStopTraceSuccess() {
				Log.d("GUiji1", "停止成功");
			}

			// 轨迹服务停止失败
			@Override
			public void onStopTraceFailed(int arg0, String arg1) {
				Log.d("GUiji", "停止失败");
			}
		};
		// 停止轨迹服务
		client.stopTrace(trace, stopTraceListener);
	}

	public void onResume() {
		super.onResume();
		// 统计或者SDK
		StatService.onResume(this);
	};

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate.
		db.close();
	}

	/**
	 * 初始化已保存账号的popupwindow
	 */
	private void initPopuptWindow() {
		// Reloads oLogin first. With no saved rows, mPopupWindow stays null; the click listener
		// guards against this by checking oLogin.size().
		initloginSql();
		PopuWindowAdapter popuWindowAdapter;
		View v = LayoutInflater.from(this).inflate(R.layout.popuwindowitem, null);
		// 初始化控件对象
		ListView listView = (ListView) v.findViewById(R.id.list_popuwindow);
		if (oLogin != null && oLogin.size() > 0) {
			// Covers the screen with a transparent background. Setting a background drawable lets
			// an outside touch dismiss the popup on older platform versions, and being focusable
			// lets back close it.
			mPopupWindow = new PopupWindow(v, Config.getScreenWidth(this), Config.getScreenHeight(this));
			mPopupWindow.setOutsideTouchable(true);
			ColorDrawable cd = new ColorDrawable(0);
			mPopupWindow.setBackgroundDrawable(cd);
			mPopupWindow.setFocusable(true);

			popuWindowAdapter = new PopuWindowAdapter(this, oLogin);
			listView.setAdapter(popuWindowAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// Picking a row fills both inputs from that row and closes the list.
					phoneEditText.setText(oLogin.get(position).getNum());
					passwordEditText.setText(oLogin.get(position).getPassward());
					mPopupWindow.dismiss();
				}
			});
		}
	}

	/**
	 * Reads every loginl row by column index: 0 id, 1 num, 2 password. The list is cleared first,
	 * so the two calls during start-up do not duplicate entries.
	 */
	public void initloginSql() {
		Cursor cursor = db.rawQuery("select * from loginl ", new String[] {});
		if (oLogin != null && oLogin.size() > 0) {
			oLogin.clear();
		}
		while (cursor.moveToNext()) {
			LogSql loginSql = new LogSql();
			int id = cursor.getInt(0);
			String brandnum = cursor.getString(1);
			String password = cursor.getString(2);
			loginSql.setId(id);
			loginSql.setNum(brandnum);
			loginSql.setPassward(password);
			oLogin.add(loginSql);
		}
		cursor.close();
	}

	/**
	 * 判断pupwindow是否已经实例化,实例化后就关闭
	 */
	private void getPopupWindowInstance() {
		// An existing popup is only dismissed, not rebuilt.
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}

	/**
	 * click Listener
	 */
	public View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.image_sql:
				if (oLogin.size() > 0) {
					mPopupWindow.showAsDropDown(v);
				}
				break;

			default:
				break;
			}
		}
	};

	// 处理登录结果
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				deliveryman = (Deliveryman) msg.obj;
				// 判断是否能够跳转
				if (deliveryman != null) {
					// 不为空要把
					// 登录信息存进去
					Config.editor.putString("deliveryman_id", deliveryman.getId());
					Config.editor.putString("deliveryman_name", deliveryman.getName());
					Config.editor.putString("deliveryman_shop", deliveryman.getShopname());
					Config.editor.putString("deliveryman_tel", deliveryman.getTel());
					Config.editor.putString("deliveryman_shopid", deliveryman.getShopid());
					Config.editor.putInt("deliveryman_ismanager", deliveryman.getIsmanager());
					Config.editor.putString("deliveryman_riderkey", deliveryman.getRider_baidu_track_key());
					Config.editor.commit();
					// Compares the entered phone with each saved num. A match skips the insert, so
					// each phone is stored once and its old saved password is not updated.
					if (oLogin.size() > 0) {
						for (int i = 0; i < oLogin.size(); i++) {
							if (oLogin.get(i).getNum().equals(phoneEditText.getText().toString())) {
								isBaoCun = false;
							}
						}
					}
					if (isBaoCun) {
						db.execSQL("insert into loginl(num,password) values(?,?)",
								new String[] { phoneEditText.getText().toString(), passwordEditText.getText().toString() });
					}
					// 实现页面跳转
					Intent intent = new Intent(LoginView.this, DeliverymanTab.class);
					// DeliverymanTab starts first; tracking and push then start, and this screen
					// finishes so back does not return to login.
					startActivity(intent);

					// 开始追踪--
					entityName = deliveryman.getRider_baidu_track_key();
					startTrack();
					xinGe();
					LoginView.this.finish();

				} else {
					// A null result means the server rejected the phone or password, so dem shows
					// that toast.
					dem.sendMessage(new Message());
				}
			}
		}
	};
}
