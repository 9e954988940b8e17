/*
 * Lists a rider's past orders for a chosen date range, one page at a time. initView reads the
 * rider id from the intent and sets both ends of the range to the day returned by
 * NewOrderFromActivity.getSimpDate(). If the network check passes, it calls historyThread, which
 * posts the id, page and range on a background thread and passes the parsed result to handler on
 * the main thread. The handler appends each page's rows to oList, the list the adapter shows.
 * Picking a date only stages startTime1/endTime1; the query button then decides whether to fetch
 * the next page or restart at page one.
 */
package controller;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.sydavan.qishouapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import model.global.Config;
import model.global.HttpUtil;
import model.global.JsonUtil;
import model.helper.LoadListView;
import model.noum.ListShopName;
import model.noum.ShopName;
import model.view.HistroyAdapter;

public class MyHistoryActivity extends Activity {
	/**
	 * Rider id from the "LL" intent extra, sent as the riderid parameter of every request built in
	 * historyThread.
	 */
	static String riderid = null;
	public static String istrue=null;
	/**
	 * Stays null until the first response that carries rows; handler uses null to tell first-time
	 * setup apart from a later page.
	 */
	HistroyAdapter adapter;

	private LoadListView history_work;
	private Button history_return;
	private TextView text_startTime;
	private TextView text_endTime;
	private TextView text_numOrder;
	private Button btn_chaxun;
	/**
	 * startTime/endTime are the range last sent to the server, while startTime1/endTime1 hold the
	 * range picked in the date dialogs; btn_chaxun compares the two pairs.
	 */
	private String startTime;
	private String endTime;
	private String startTime1;
	private String endTime1;
	/**
	 * Accumulates the rows of every loaded page and is the same list handed to the adapter, so
	 * clearing it and notifying empties the view.
	 */
	private List<ShopName> oList = new ArrayList<ShopName>();// 总数组
	/**
	 * Starts at 1, is incremented to fetch the next page, and is reset to 1 whenever the date
	 * range changes.
	 */
	private int pageNum = 1;// 页数

	/**
	 * myYear, myMonth and myDay hold the last picked date and seed the next date dialog.
	 */
	int myYear;
	// 1-based month
	int myMonth;
	int myDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		initView();
	}

	public void initView() {
		history_work = (LoadListView) findViewById(R.id.history_work);
		history_return = (Button) findViewById(R.id.history_return);
		text_startTime = (TextView) findViewById(R.id.text_startTime);
		text_endTime = (TextView) findViewById(R.id.text_endTime);
		text_numOrder = (TextView) findViewById(R.id.text_numOrder);
		btn_chaxun = (Button) findViewById(R.id.btn_chaxun);
		
		history_return.setOnClickListener(onClickListener);
		text_startTime.setOnClickListener(onClickListener);
		text_endTime.setOnClickListener(onClickListener);
		btn_chaxun.setOnClickListener(onClickListener);
		Intent intent=getIntent();
		riderid=intent.getStringExtra("LL");
		istrue=intent.getStringExtra("KK");
		text_startTime.setText(NewOrderFromActivity.getSimpDate());
		text_endTime.setText(NewOrderFromActivity.getSimpDate());
		// Both pairs start equal, for a day D spanning "D 00:00:00" to "D 23:59:59", so an
		// untouched query click counts as the same range and moves on to the next page.
		startTime = NewOrderFromActivity.getSimpDate() + " " + "00:00:00";
		endTime = NewOrderFromActivity.getSimpDate() + " " + "23:59:59";
		startTime1 = NewOrderFromActivity.getSimpDate() + " " + "00:00:00";
		endTime1 = NewOrderFromActivity.getSimpDate() + " " + "23:59:59";
		if (new StringBuilder(String.valueOf(Config
				.isNetwork(MyHistoryActivity.this))).toString().equals("true")) {
			historyThread();
		} else {
			Toast.makeText(MyHistoryActivity.this, "当前无网络", Toast.LENGTH_SHORT).show();
		}
		// Seeds the picker with today. Calendar.MONTH is zero-based, hence the +1 here, which
		// dateSetDialog undoes when it opens the dialog.
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		mycalendar.setTime(mydate);
		myYear = mycalendar.get(Calendar.YEAR);
		myMonth = mycalendar.get(Calendar.MONTH) + 1;
		myDay = mycalendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The map is built on the calling thread, so it captures pageNum and the range at call time.
	 * Only the network call and JSON parsing run on the new thread, and the result, which may be
	 * null, goes to handler with what = 1.
	 */
	public void historyThread() {
		final Map<String, Object> oMap = new HashMap<String, Object>();
		oMap.put("riderid", riderid);
		oMap.put("page", pageNum);
		oMap.put("startTime", startTime);
		oMap.put("endTime", endTime);
		new Thread() {
			public void run() {
				List<ListShopName> oShoname= JsonUtil
						.get_History(HttpUtil.doPost("rider/get_order_list.php", oMap));
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = oShoname;
				handler.sendMessage(msg);
			};
		}.start();
	}
	
	
	List<ListShopName> oShopNames=new ArrayList<ListShopName>();

	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs
	 * there and can update views.
	 */
	private Handler handler = new Handler() {
		
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				List<ListShopName> oShopName=(List<ListShopName>)msg.obj;
				if (oShopName != null) {
					if (oShopName.size()>0) {
						if (oShopName.get(0).getoList() != null) {
							// Only the first element's row list is used; its rows are copied and
							// appended after any earlier pages.
							oShop(oShopName.get(0).getoList(), oList);
						}
						text_numOrder.setText("总单数：" + oShopName.get(0).getNum());
						// First setup happens once, on the first page that has rows. If that list
						// is empty, adapter stays null and a later response enters this branch
						// again.
						if (adapter == null) {
							if (oShopName.get(0).getoList() != null) {
								if (oShopName.get(0).getoList().size() > 0) {
									
									history_work.setInterface(new LoadListView.ILoadListener() {
										@Override
										public void onLoad() {
											// After a 2000 ms delay, advances pageNum and starts
											// the next request. loadComplete is called right away
											// rather than when that response arrives.
											Handler handler = new Handler();
											handler.postDelayed(new Runnable() {

												@Override
												public void run() {
													pageNum++;
													historyThread();
													history_work.loadComplete();
												}
											}, 2000);
										}
									});
									adapter = new HistroyAdapter(MyHistoryActivity.this,oList);

									history_work.setAdapter(adapter);
								
								}
								history_work.loadComplete();
							}
						} else {
							// The new rows were already appended above, so a non-empty page only
							// needs a refresh. An empty or missing row list just ends the loading
							// state.
							if (oShopName.get(0).getoList() != null) {
								if (oShopName.get(0).getoList().size() > 0) {
									adapter.notifyDataSetChanged();
								} else {
									history_work.loadComplete();
								}
							} else {
								history_work.loadComplete();
							}

						}
					} else {
						// A null or empty response on page 1 resets the shown total to zero. On
						// later pages the earlier total stays, and both cases show a no-more-data
						// toast.
						if (pageNum == 1) {
							text_numOrder.setText("总单数：0");

						}
						Toast.makeText(MyHistoryActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (pageNum == 1) {
						text_numOrder.setText("总单数：0");
					}
					Toast.makeText(MyHistoryActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	// 对象赋值
	public void oShop(List<ShopName> source, List<ShopName> target) {
		// Copies six fields of each source row into a new ShopName and appends it. target is never
		// cleared here, so page 1 with 10 rows plus page 2 with 10 rows gives 20 entries.
		for (int i = 0; i < source.size(); i++) {
			ShopName shopName = new ShopName();
			shopName.setShopNameId(source.get(i).getShopNameId());
			shopName.setShopNamenum(source.get(i).getShopNamenum());
			shopName.setShopNameOrderamount(source.get(i).getShopNameOrderamount());
			shopName.setShopNametime1(source.get(i).getShopNametime1());
			shopName.setShopNametime2(source.get(i).getShopNametime2());
			shopName.setShopNametime3(source.get(i).getShopNametime3());
			target.add(shopName);
		}

	}

	/**
	 * Shared by the return button, both date labels and the query button, and dispatched by view
	 * id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.history_return:
				finish();
				break;
			case R.id.text_startTime:
				dateSetDialog(1);
				break;
			case R.id.text_endTime:
				dateSetDialog(2);
				break;
			case R.id.btn_chaxun:
				// Neither date changed: advance to the next page of the same range. Only the end
				// changed: restart at page 1 with the new end. Start changed: restart at page 1
				// with the new start, and also adopt the new end if it differs.
				if (startTime.equals(startTime1)) {
					if (endTime.equals(endTime1)) {
						pageNum++;
					} else {
						pageNum = 1;
						oList.clear();
						endTime = endTime1;
					}
				} else {
					oList.clear();
					pageNum = 1;
					startTime = startTime1;
					if (!endTime.equals(endTime1)) {
						pageNum = 1;
						oList.clear();
						endTime = endTime1;
					}
				}
				// Refreshes right after a possible clear so old rows vanish before the new request
				// returns.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

				if (new StringBuilder(String.valueOf(Config
						.isNetwork(MyHistoryActivity.this))).toString().equals("true")) {
					historyThread();
				} else {
					Toast.makeText(MyHistoryActivity.this, "当前无网络", Toast.LENGTH_SHORT).show();
				}

				break;
			}
		}
	};

	/**
	 * Back finishes the activity, and false is returned for every key, back included.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	/**
	 * type 1 sets the pending start, and any other value sets the pending end. DatePicker months
	 * are zero-based, so picking index 2 for day 5 of year Y gives "Y-3-5 00:00:00" with no zero
	 * padding. The new value takes effect only when the query button is pressed.
	 */
	private void dateSetDialog(final int type) {

		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						myYear = year;
						myMonth = monthOfYear + 1;
						myDay = dayOfMonth;
						if (type == 1) {
							startTime1 = myYear + "-" + myMonth + "-" + myDay
									+ " " + "00:00:00";
							text_startTime.setText(myYear + "-" + myMonth + "-"
									+ myDay);
						} else {
							endTime1 = myYear + "-" + myMonth + "-" + myDay
									+ " " + "23:59:59";
							text_endTime.setText(myYear + "-" + myMonth + "-"
									+ myDay);
						}
					}
				}, myYear, myMonth - 1, myDay);
		datePickerDialog.show();
	}

}
