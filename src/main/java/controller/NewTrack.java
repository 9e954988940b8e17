/*
 * Shows the latest positions of tracked entities on a map and refreshes them by polling. onCreate
 * starts the map SDK, creates the LBSTraceClient, reads the entity name and shop id from the
 * intent, builds the entity listener, registers the entity and starts RefreshThread. Every
 * packInterval seconds the thread asks for entities active in the last 100 seconds, and the
 * listener hands the JSON reply to showRealtimeTrack. That method parses points, labels each one
 * with a rider name from DeliverymanInfoPage.oname or the entity name, and redraws markers. Most
 * state is static and shared across instances; onDestroy stops polling and destroys the client.
 */
package controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.OnTrackListener;
import com.baidu.trace.Trace;
import com.sydavan.qishouapp.R;

import controller.tab.DeliverymanInfoPage;

import java.util.ArrayList;
import java.util.List;

import model.global.GsonService;
import model.global.RealtimeTrackData;
import model.noum.ShopName;

/** 实时定位 */
public class NewTrack extends Activity {
	private Button track_return;
	private Button histroy;
	private TextView text_title;

	// 鹰眼服务ID
	protected static long serviceId = LoginView.serviceId;
	// entity标识
	protected static String entityName = null;

	protected static LBSTraceClient client = null;
	protected static OnEntityListener entityListener = null;
	protected static OnTrackListener trackListener = null;

	// 实时轨迹刷新周期（秒）
	private int packInterval = 10;

	protected boolean isTraceStart = false;
	protected RefreshThread refreshThread = null;
	public static TrackRoute instance = null;
	protected static Context mContext = null;

	public static int num = 0;

	private String shopid;
	// 地图相关
	protected static MapStatusUpdate msUpdate = null;
	private static BitmapDescriptor realtimeBitmap;
	protected static OverlayOptions overlay;
	protected static boolean isInUploadFragment = true;
	private static PolylineOptions polyline = null;
	/**
	 * Static point buffer filled by showRealtimeTrack and cleared after every draw.
	 */
	private static List<LatLng> pointList = new ArrayList<LatLng>();
	protected static MapView bmapView = null;
	protected static BaiduMap mBaiduMap = null;

	private List<ShopName> oShopName = new ArrayList<ShopName>();
	/**
	 * Parallel to oString: entity names and their display labels, both emptied after each draw.
	 */
	public List<String> entitie = new ArrayList<String>();
	public List<String> oString = new ArrayList<String>();
	public static int activeTime = 0;
	protected static Trace trace = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不要忘记初始化百度地图sdk，放在setContentView()前
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.trackroute_activity);
		// 初始化鹰眼客户端

		mContext = getApplicationContext();
		client = new LBSTraceClient(mContext);
		// 设置定位服务协议
		client.setProtocolType(0);

		initView();
		// 初始化entity 监听器
		initOnEntityListener();

		// 添加entity
		addEntity();

		// Set unconditionally, so polling always starts on create.
		isTraceStart = true;

		if (isTraceStart) {
			startRefreshThread(true);
		}

	}

	/** 初始化所有页面 **/
	public void initView() {
		histroy = (Button) findViewById(R.id.histroy);
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("实时定位");
		bmapView = (MapView) findViewById(R.id.bmapView);
		track_return = (Button) findViewById(R.id.track_return);
		track_return.setOnClickListener(onClickListener);
		histroy.setOnClickListener(onClickListener);
		histroy.setVisibility(Button.VISIBLE);

		mBaiduMap = bmapView.getMap();
		bmapView.showZoomControls(false); // 隐藏缩放控件
		Intent intent = this.getIntent();
		entityName = intent.getStringExtra("NN");
		shopid = intent.getStringExtra("WW");
	}

	/** 鹰眼 **/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the refresh flag ends the loop after its current sleep; the client is destroyed
		// right after.
		startRefreshThread(false);
		client.onDestroy();
	}

	/**
	 * 增加entity
	 */
	protected static void addEntity() {
		// 自定义属性列，留空
		String entityDesc = "";
		client.addEntity(serviceId, entityName, entityDesc, entityListener);
	}

	protected void showRealtimeTrack(String realtimeTrack) {
		// Replies that arrive after polling stopped are ignored.
		if (refreshThread == null || !refreshThread.refresh) {
			return;
		}

		RealtimeTrackData realtimeTrackData = GsonService.parseJson(
				realtimeTrack, RealtimeTrackData.class);

		// Only status 0 is drawn; any other status or unparsable JSON leaves the map unchanged.
		if (null != realtimeTrackData
				&& realtimeTrackData.getStatus() == 0) {
			List<LatLng> oList = realtimeTrackData.getRealtimePoint();
			if (null != oList) {
				for (int i = 0; i < oList.size(); i++) {

					// The entity name at the same index as each point is recorded.
					entitie.add(((RealtimeTrackData.Entities) realtimeTrackData.getEntities().get(i))
							.getEntity_name());
					
					if (null != oList.get(i)) {
						// 获取轨迹坐标点
						LatLng latLng = oList.get(i);
						pointList.add(latLng);
					}
				}
				if (entitie.size() != 0) {
					// For each entity, labels of riders whose shop num equals the entity name are
					// appended; if none matched, oString.size() still equals i and the entity name
					// is appended. E.g. [e1,e2] where only e2 matches rider R gives [e1,R].
					for (int i = 0; i < entitie.size(); i++) {
						if(DeliverymanInfoPage.oname.size() !=0){
							for (int q = 0; q < DeliverymanInfoPage.oname.size(); q++) {
								if (entitie.get(i).equals(
										DeliverymanInfoPage.oname.get(q).getShopNamenum())) {
									oString.add(DeliverymanInfoPage.oname.get(q).getShopnamepeople());
								}
						
							}
						}
						// 没有对应骑手时以entity名称标注,标注与坐标一一对应
						if (oString.size() == i) {
							oString.add(entitie.get(i));
						}
					}
				}
				Log.d("dddddaaaaaaa", oString + "");
				// After drawing, the three buffers are emptied so the next poll starts fresh.
				drawRealtimePoint(pointList, oString);
				entitie.clear();
				oString.clear();
				pointList.clear();
			}
		}
	}

	private void drawRealtimePoint(List<LatLng> pointList,
			List<String> oStrings) {

		// 清除覆盖物
		mBaiduMap.clear();

		// 添加并更新覆盖物
		for (int i = 0; i < pointList.size(); i++) {
			LatLng latLng = pointList.get(i);
			OverlayOptions markerOption = new MarkerOptions().title("name")
					.position(latLng)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
			mBaiduMap.addOverlay(markerOption);

			// Label text is taken from oStrings at the same index as the point and drawn rotated
			// -30 degrees.
			OverlayOptions textOption = new TextOptions().bgColor(0xAAFFFF00)
					.fontSize(24).fontColor(0xFFFF00FF).text(oStrings.get(i))
					.rotate(-30).position(latLng);
			mBaiduMap.addOverlay(textOption);

			// The map recentres on every point in turn, so it ends centred on the last one.
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
			mBaiduMap.setMapStatus(msu);
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker arg0) {
					// Returning true consumes marker taps.
					return true;
				}

			});

		}

	}

	/**
	 * 初始化OnEntityListener
	 */
	private void initOnEntityListener() {
		entityListener = new OnEntityListener() {

			// 请求失败回调接口
			@Override
			public void onRequestFailedCallback(String arg0) {
			}

			@Override
			public void onAddEntityCallback(String arg0) {
			}

			@Override
			public void onQueryEntityListCallback(String message) {
				Log.d("1231231231231233", message);
				// An entity name of "0" suppresses drawing, although the query still runs.
				if (!entityName.equals("0")) {
					showRealtimeTrack(message);
				}
			}

		};
	}

	/**
	 * Re-adds the stored map status, polyline and overlay, skipping whichever is null.
	 */
	protected static void addMarker() {

		if (msUpdate != null) {
			mBaiduMap.setMapStatus(msUpdate);
		}
		if (polyline != null) {
			mBaiduMap.addOverlay(polyline);
		}
		if (overlay != null) {
			mBaiduMap.addOverlay(overlay);
		}
	}

	/**
	 * 获取实时点的线程 RefreshThread
	 */
	protected class RefreshThread extends Thread {

		protected boolean refresh = true;

		@Override
		public void run() {
			// The flag is checked once per pass, so stopping takes effect after at most one sleep.
			while (refresh) {
				queryRealtimeTrack();
				try {
					Thread.sleep(packInterval * 1000);
				} catch (InterruptedException e) {
					System.out.println("线程休眠失败");
				}
			}
		}
	}

	/**
	 * 开启或停止轮询查询线程
	 * 
	 * @param isStart
	 *            是否开启
	 */
	protected void startRefreshThread(boolean isStart) {
		// Stopping drops the reference, so a later start creates a fresh thread; the isAlive check
		// keeps a running thread from being started twice.
		if (null == refreshThread) {
			refreshThread = new RefreshThread();
		}
		refreshThread.refresh = isStart;
		if (isStart) {
			if (!refreshThread.isAlive()) {
				refreshThread.start();
			}
		} else {
			refreshThread = null;
		}
	}

	/**
	 * 请求实时轨迹
	 */
	private void queryRealtimeTrack() {
		// 自定义属性列
		String columnKey = "";
		// 返回结果的类型
		int returnType = 0;
		// 活跃时间：当前时间前100秒
		int activeTime = (int) (System.currentTimeMillis() / 1000 - 100);
		// 分页大小
		int pageSize = 10;
		// 分页索引 从1开始
		int pageIndex = 1;
		// With page size 10 and index 1, at most ten entities come back per poll.
		client.queryEntityList(serviceId, entityName, columnKey, returnType,
				activeTime, pageSize, pageIndex, entityListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.track_return:
				finish();
				break;
			// Opens the history screen, passing the shop id under key JJ.
			case R.id.histroy:
				Intent intent = new Intent(NewTrack.this,
						Manager_HistroyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("JJ", shopid);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

}
