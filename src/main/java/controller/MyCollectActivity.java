/*
 * Shows an order summary for one shop. onCreate checks the network, then the shop id from the
 * extra "BB" is posted to rider/get_managerorder_summariz.php on a worker thread. The reply is
 * parsed into ClearIng items and sent with what 4 to handler, which binds them through
 * ClearingAdapter on the main thread. The return button finishes the activity.
 */
package controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.sydavan.qishouapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.global.Config;
import model.global.HttpUtil;
import model.global.JsonUtil;
import model.helper.ClearIng;
import model.view.ClearingAdapter;

public class MyCollectActivity extends Activity {

	private ListView list_Clearing;
	private Button collect_return;
	private String shopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clearing);
		// initView must run before initData because it sets shopId, which initData puts into the
		// request.
		initView();
		String isNet = Config.isNetwork(this) + "";
		if (isNet.equals("true")) {
			initData();
		} else {
			// With no network no request is made, so the list stays empty and nothing retries
			// later.
			Toast.makeText(this, "当前无网络", Toast.LENGTH_SHORT).show();
		}
	}

	public void initView() {
		list_Clearing = (ListView) findViewById(R.id.listClearing);
		collect_return = (Button) findViewById(R.id.collect_return);
		collect_return.setOnClickListener(onClickListener);
		shopId = getIntent().getStringExtra("BB");
	}

	public void initData() {
		Map<String, Object> oMap = new HashMap<String, Object>();
		oMap.put("shopid", shopId);
		new Thread() {
			public void run() {
				// The post and the JSON parse both run on this worker thread to keep blocking
				// network work off the main thread.
				List<ClearIng> oClearIngs = JsonUtil.get_Order_Clearing(HttpUtil
						.doPost("rider/get_managerorder_summariz.php", oMap));
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.obj = oClearIngs;
				handler.sendMessage(msg);
			};

		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 4) {
				List<ClearIng> oClearIngs = (List<ClearIng>) msg.obj;
				// A null list from the parser is ignored, leaving the list view without an
				// adapter.
				if (oClearIngs != null) {
					ClearingAdapter clearingAdapter = new ClearingAdapter(
							MyCollectActivity.this, oClearIngs);

					list_Clearing.setAdapter(clearingAdapter);

				}
			}
		};
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MyCollectActivity.this.finish();

		}
	};

}
