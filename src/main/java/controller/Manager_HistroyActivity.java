/*
 * Shows a history list for one shop. The shop id comes from the intent extra "JJ" and is posted to
 * rider/get_rider.php on a worker thread. The reply is parsed into TrackInfo items and sent to
 * handler with what 55, which binds them through ManagerAdapter on the main thread. The return
 * button only finishes the activity.
 */
package controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.sydavan.qishouapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.global.HttpUtil;
import model.global.JsonUtil;
import model.global.TrackInfo;
import model.view.ManagerAdapter;

public class Manager_HistroyActivity extends Activity {

	private Button manager_history_return;
	private ListView manager_history_work;
	private String shopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managerhistroy_main);
		initView();

	}

	public void initView() {
		manager_history_return = (Button) findViewById(R.id.manager_history_return);
		manager_history_work = (ListView) findViewById(R.id.manager_history_work);
		manager_history_return.setOnClickListener(onClickListener);
		// If the extra is missing, shopId is null and goes into the request map as null.
		shopId = this.getIntent().getStringExtra("JJ");
		startHistroyThread();
	}

	/**
	 * 启动线程，获取历史信息
	 */
	public void startHistroyThread() {
		Map<String, Object> oMap = new HashMap<String, Object>();
		oMap.put("shopid", shopId);

		new Thread() {
			public void run() {
				// The blocking post and parse run on this worker thread; only handler touches the
				// list view.
				String httpString = HttpUtil.doPost("rider/get_rider.php", oMap);
				List<TrackInfo> oList = JsonUtil.getShopNameHistroy(httpString);
				Message msgMessage = handler.obtainMessage();
				msgMessage.what = 55;
				msgMessage.obj = oList;
				handler.sendMessage(msgMessage);
			}

		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 55) {
				List<TrackInfo> oList = (List<TrackInfo>) msg.obj;
				// A null parse result leaves the list without an adapter, so the screen stays
				// empty.
				if (oList != null) {
					ManagerAdapter adapter = new ManagerAdapter(Manager_HistroyActivity.this, oList);
					manager_history_work.setAdapter(adapter);
				}

			}
		};
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Manager_HistroyActivity.this.finish();

		}
	};

}
