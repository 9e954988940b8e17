/*
 * Shows one rider's order summary: counts and amounts for three order groups, each split into
 * online and offline payment, plus a settlement amount. initView binds the views, puts the rider
 * id from the "EE" intent extra into oMap and, if the network check passes, calls collectThead.
 * collectThead posts oMap on a background thread and passes the parsed Collect list to handler,
 * which fills every view from the first element on the main thread.
 */
package controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sydavan.qishouapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.global.Config;
import model.global.HttpUtil;
import model.global.JsonUtil;
import model.helper.Collect;

public class MyInComeActivity extends Activity {
	private TextView order_all_price;
	private TextView order_new_num;	
 	private TextView order_new_price;
	private TextView order_no_num;
	private TextView order_no_price;
	private TextView order_older_num;
	private TextView order_older_price;
	private TextView online_payment_num;
	private TextView online_payment_num1;
	private TextView online_payment_num2;
	private TextView online_payment_price;
	private TextView online_payment_price1;
	private TextView online_payment_price2;
	private TextView goods_payment_num;
	private TextView goods_payment_num1;
	private TextView goods_payment_num2;
	private TextView goods_payment_price;
	private TextView goods_payment_price1;
	private TextView goods_payment_price2;
	private Button map_return;
	private String getOrderid;
	/**
	 * Built once in initView with the single riderid parameter and then read by the background
	 * thread in collectThead.
	 */
	private Map<String, Object> oMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_collect);
		initView();
	}

	public void initView() {
		order_all_price = (TextView) findViewById(R.id.order_all_price);
		order_new_num = (TextView) findViewById(R.id.order_new_num);
		order_new_price = (TextView) findViewById(R.id.order_new_price);
		order_no_num = (TextView) findViewById(R.id.order_no_num);
		order_no_price = (TextView) findViewById(R.id.order_no_price);
		order_older_num = (TextView) findViewById(R.id.order_older_num);
		order_older_price = (TextView) findViewById(R.id.order_older_price);
		online_payment_num = (TextView) findViewById(R.id.online_payment_num);
		online_payment_num1 = (TextView) findViewById(R.id.online_payment_num1);
		online_payment_num2 = (TextView) findViewById(R.id.online_payment_num2);
		online_payment_price = (TextView) findViewById(R.id.online_payment_price);
		online_payment_price1 = (TextView) findViewById(R.id.online_payment_price1);
		online_payment_price2 = (TextView) findViewById(R.id.online_payment_price2);
		goods_payment_num = (TextView) findViewById(R.id.goods_payment_num);
		goods_payment_num1 = (TextView) findViewById(R.id.goods_payment_num1);
		goods_payment_num2 = (TextView) findViewById(R.id.goods_payment_num2);
		goods_payment_price = (TextView) findViewById(R.id.goods_payment_price);
		goods_payment_price1 = (TextView) findViewById(R.id.goods_payment_price1);
		goods_payment_price2 = (TextView) findViewById(R.id.goods_payment_price2);
		map_return = (Button) findViewById(R.id.map_return);
		map_return.setOnClickListener(onClickListener);

		getOrderid = getIntent().getStringExtra("EE");
		oMap = new HashMap<String, Object>();
		oMap.put("riderid", getOrderid);

		if (new StringBuilder(
				String.valueOf(Config.isNetwork(MyInComeActivity.this)))
				.toString().equals("true")) {
			collectThead();
		} else {
			Toast.makeText(MyInComeActivity.this, "当前无网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The network call and parsing run off the main thread. The list, which may be null, goes to
	 * handler with what = 1.
	 */
	public void collectThead() {
		new Thread() {
			public void run() {
				List<Collect> oList = JsonUtil.get_Order_Collect(HttpUtil
						.doPost("rider/get_riderorder_summariz.php", oMap));
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = oList;
				handler.sendMessage(msg);
			};
		}.start();

	}

	/**
	 * Created during construction on the main thread, so view updates here run on it. A null
	 * result leaves the layout untouched, and only element 0 of the list is read.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				List<Collect> oCollect=(List<Collect>)msg.obj;
				if (oCollect != null) {
					// By the getters used, the "older" views show send-success figures, the "new"
					// views show send figures and the "no" views show send-defeat figures.
					order_older_num.setText(oCollect.get(0).getSendSuccessOrderNum()
							+ "单");
					order_older_price.setText(oCollect.get(0).getSendSuccessOrderMoney()
							+ "元");
					order_new_num.setText(oCollect.get(0).getSendOrderNum() + "单");
					order_new_price.setText(oCollect.get(0).getSendOrderMoney() + "元");
					order_no_num.setText(oCollect.get(0).getSendDefeatOrderNum() + "单");
					order_no_price.setText(oCollect.get(0).getSendDefeatOrderMoney()
							+ "元");
					order_all_price.setText("本次应结金额为：" + oCollect.get(0).getRiderHandinMoney() + "元");

					// Each line holds the online ("Line") part of the matching group, in the same
					// success/send/defeat order as above. A count of 3 shows as the label followed
					// by "3单".
					online_payment_num.setText("在线支付:"
							+ oCollect.get(0).getSendSuccessOrderNumLine() + "单");
					online_payment_num1.setText("在线支付:" + oCollect.get(0).getSendOrderNumLine()
							+ "单");
					online_payment_num2.setText("在线支付:"
							+ oCollect.get(0).getSendDefeatOrderNumLine() + "单");
					
					
					online_payment_price.setText(oCollect.get(0).getSendSuccessOrderMoneyLine()
							+ "元");
					online_payment_price1.setText(oCollect.get(0).getSendOrderMoneyLine() + "元");
					online_payment_price2.setText(oCollect.get(0).getSendDefeatOrderMoneyLine()
							+ "元");

					// Same layout as the online lines, filled from the "Offline" getters of each
					// group.
					goods_payment_num.setText("货到付款:"
							+ oCollect.get(0).getSendSuccessOrderNumOffline() + "单");
					goods_payment_num1.setText("货到付款:" + oCollect.get(0).getSendOrderNumOffline()
							+ "单");
					goods_payment_num2.setText("货到付款:"
							+ oCollect.get(0).getSendDefeatOrderNumOffline() + "单");
					
					
					goods_payment_price.setText(oCollect.get(0).getSendSuccessOrderMoneyOffline()
							+ "元");
					
					goods_payment_price1.setText(oCollect.get(0).getSendOrderMoneyOffline() + "元");
					goods_payment_price2.setText(oCollect.get(0).getSendDefeatOrderMoneyOffline()
							+ "元");

					
				}
			};

		}
	};

	/**
	 * Attached only to map_return, so it finishes the activity without checking which view was
	 * clicked.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
}
