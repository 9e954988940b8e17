/*
 * Draws one rider's route between two times. The intent supplies the start and end times as
 * decimal strings of seconds, plus the rider's track key. LBSTraceClient.queryHistoryTrack fetches
 * the points, and its callback only forwards the raw JSON to the handler. Parsing and drawing
 * therefore run on the thread that built this activity, the main thread. drawHistoryTrack clears
 * the map, then adds a polyline with start and end markers. The client created in onCreate is
 * released in onDestroy.
 */
package controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnTrackListener;
import com.sydavan.qishouapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 历史轨迹:某骑手在开始和结束时间之间的路线 */
@SuppressLint("HandlerLeak")
public class TrackRoute extends Activity {
	private MapView bmapView;
	private BaiduMap mBaiduMap;
	private LBSTraceClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.trackroute_activity);
		// Publishes this activity through the static NewTrack.instance field, which NewTrack
		// shares.
		NewTrack.instance = this;
		((TextView) findViewById(R.id.text_title)).setText("历史轨迹");
		Button track_return = (Button) findViewById(R.id.track_return);
		track_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bmapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = bmapView.getMap();

		// PP开始时间,DD结束时间(秒),GG骑手的轨迹key
		int startTime = Integer.parseInt(getIntent().getStringExtra("PP"));
		// Both time extras must be present and must fit in an int. Otherwise parseInt throws and
		// onCreate fails.
		int endTime = Integer.parseInt(getIntent().getStringExtra("DD"));
		String entityName = getIntent().getStringExtra("GG");
		client = new LBSTraceClient(getApplicationContext());
		// The service id is read from the static LoginView.serviceId, so login must have set it
		// before this screen opens.
		client.queryHistoryTrack(LoginView.serviceId, entityName, startTime, endTime, new OnTrackListener() {
			@Override
			public void onRequestFailedCallback(String message) {
			}

			@Override
			public void onQueryHistoryTrackCallback(String message) {
				// Only the text is handed over here. All JSON work waits for handleMessage.
				Message msg = handler.obtainMessage();
				msg.obj = message;
				handler.sendMessage(msg);
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// The JSON must have a top-level "points" array. Any parse error is caught,
				// nothing is drawn and the map keeps what it showed.
				JSONArray points = new JSONObject((String) msg.obj).getJSONArray("points");
				List<LatLng> pointList = new ArrayList<LatLng>();
				for (int i = 0; i < points.length(); i++) {
					// location为[经度, 纬度]
					JSONArray location = points.getJSONObject(i).getJSONArray("location");
					// Swaps the pair: for example, [116.4, 39.9] becomes LatLng(39.9, 116.4).
					pointList.add(new LatLng(location.getDouble(1), location.getDouble(0)));
				}
				drawHistoryTrack(pointList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 画出路线,起点和终点各一个标记
	private void drawHistoryTrack(List<LatLng> pointList) {
		// Clearing first removes overlays from an earlier draw, so an empty result leaves a blank
		// map.
		mBaiduMap.clear();
		if (pointList.isEmpty()) {
			return;
		}
		LatLng start = pointList.get(0);
		LatLng end = pointList.get(pointList.size() - 1);
		// A polyline needs at least two points. With a single point, both markers sit on the same
		// spot.
		if (pointList.size() > 1) {
			mBaiduMap.addOverlay(new PolylineOptions().points(pointList));
		}
		mBaiduMap.addOverlay(new MarkerOptions().title("起点").position(start)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
		mBaiduMap.addOverlay(new MarkerOptions().title("终点").position(end)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
		// Centres on the start point without changing the zoom.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(start));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the trace client that onCreate created.
		client.onDestroy();
	}
}
