/*
 * Shows one order's details. The order id from the launching intent is posted on a worker thread,
 * and the parsed list comes back to the main-thread handler as message 1. The handler then fetches
 * the first entry's image on a second worker thread. Message 11 brings the image back and builds
 * the list adapter from the first entry's food and order info, so it relies on the list stored at
 * message 1. Both steps need the network; when offline, a toast is shown and the list stays empty.
 */
package controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.sydavan.qishouapp.R;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.global.Config;
import model.global.DetailedInformation;
import model.global.HttpUtil;
import model.global.JsonUtil;
import model.view.InformationAdapter;

@SuppressLint("HandlerLeak")
public class DetailedInformationActivity extends Activity {
	private Button information_return;
	public InformationAdapter adapter;
	private String orderids;
	private ListView detailed_information_listView;
	private List<DetailedInformation> oDetailedInformation;
	private Bitmap bit;
	/**
	 * Created on the main thread, so its messages run there and may update views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				List<DetailedInformation> oinfo = (List<DetailedInformation>) msg.obj;
				oDetailedInformation = oinfo;
				// Only the first entry is used; no answer or a broken one shows nothing.
				if (oinfo == null || oinfo.size() == 0) {
					return;
				}
				String httpUrl = oinfo.get(0).getUrl();
				if ((Config.isNetwork(DetailedInformationActivity.this) + "")
						.equals("true")) {
					bitData(httpUrl);
				} else {
					Toast.makeText(DetailedInformationActivity.this, "当前无网络",
							Toast.LENGTH_SHORT).show();
				}
			}
			if (msg.what == 11) {
				// Null when the image could not be fetched; the adapter receives it as is.
				bit = (Bitmap) msg.obj;
				adapter = new InformationAdapter(
						DetailedInformationActivity.this,
						oDetailedInformation.get(0).getFoodInfo(),
						oDetailedInformation.get(0).getOrderInfo(), bit);
				detailed_information_listView.setAdapter(adapter);
			}

		};
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailed_information_main);
		initView();
		Map<String, Object> oMap = new HashMap<String, Object>();
		oMap.put("orderid", orderids);
		if ((Config.isNetwork(this) + "").equals("true")) {
			StartThread(oMap);
		} else {
			Toast.makeText(this, "当前无网络", Toast.LENGTH_SHORT).show();
		}
	};

	public void initView() {
		detailed_information_listView = (ListView) findViewById(R.id.detailed_information_listView);
		information_return = (Button) findViewById(R.id.information_return);
		detailed_information_listView.setDividerHeight(0);
		// Read here, before onCreate builds the request that sends it.
		orderids = getIntent().getStringExtra("EE");
		information_return.setOnClickListener(onClickListener);
	}

	public void StartThread(final Map<String, Object> oMap) {
		new Thread() {
			public void run() {
				// The handler assigns the same list again when message 1 arrives.
				oDetailedInformation = JsonUtil.get_Order_Content(HttpUtil
						.doPost("rider/get_order_content.php", oMap));
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = oDetailedInformation;
				handler.sendMessage(msg);
			}

		}.start();
	}

	/**
	 * If the image can't be fetched, message 11 still comes, with no image.
	 */
	public void bitData(final String httpUrl) {
		new Thread() {
			public void run() {
				Bitmap bit = null;
				try {
					URL url = new URL(httpUrl);
					URLConnection uc = url.openConnection();
					InputStream is = uc.getInputStream();
					bit = BitmapFactory.decodeStream(is);
					is.close();
					Message msg = handler.obtainMessage();
					msg.obj = bit;
					msg.what = 11;
					handler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(11));
				}
			}
		}.start();
	}
}
