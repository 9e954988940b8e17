/*
 * Fills the rider's profile area and wires its buttons for the DeliverymanTab that owns it; it is
 * not an Activity itself. The tab hands in its views through the setters. initData then fills the
 * name, shop and phone labels from mContext.deliveryman and wires four buttons. Three buttons go
 * through open with one string extra: the rider id or the stored shop id. The fourth posts the
 * shop id to rider/get_rider.php on a background thread and passes the parsed list to
 * riderHandler. riderHandler stores the shop's riders in the static oname and opens NewTrack.
 */
package controller.tab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import controller.DeliverymanTab;
import controller.MyCollectActivity;
import controller.MyHistoryActivity;
import controller.MyInComeActivity;
import controller.NewTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.global.HttpUtil;
import model.global.JsonUtil;
import model.global.TrackInfo;
import model.noum.ShopName;

/**
 * 个人页:骑手信息,收入、结算、历史订单和实时定位的入口
 */
@SuppressLint("HandlerLeak")
public class DeliverymanInfoPage {
	//该APP的上下文
	private DeliverymanTab mContext;

	//骑手姓名
	private TextView deliverymanNameTextView;

	//所属门店
	private TextView deliverymanShopTextView;

	//电话
	private TextView deliverymanTelTextView;

	private TextView deliverymanguanliyuan;

	//我的收入
	private Button myIncome;

	//结算(管理员)
	private Button myCollect;

	//历史订单
	private Button myhistory;

	//实时定位(管理员)
	private Button managerHistroy;

	//门店的骑手:id为骑手id,num为骑手key,people为骑手姓名
	public static List<ShopName> oname = new ArrayList<ShopName>();

	/**
	 * The owner must be a DeliverymanTab, because initData reads its deliveryman field and its
	 * static preferences.
	 */
	public DeliverymanInfoPage(DeliverymanTab mContext) {
		this.mContext = mContext;
	}

	public void initUI() {

	}

	/**
	 * Every view setter must have been called with a non-null view before this runs, or the first
	 * use of that view throws.
	 */
	public void initData() {
		deliverymanNameTextView.setText("姓名：" + mContext.deliveryman.getName());
		deliverymanShopTextView.setText("门店：" + mContext.deliveryman.getShopname());
		deliverymanTelTextView.setText("电话：" + mContext.deliveryman.getTel());

		//我的收入
		myIncome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(MyInComeActivity.class, "EE", mContext.deliveryman.getId());
			}
		});

		//结算
		myCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shop id comes from the "deliveryman_shopid" preference and is null when it
				// was never stored. It is passed on as "BB" either way.
				open(MyCollectActivity.class, "BB", DeliverymanTab.preferences.getString("deliveryman_shopid", null));
			}
		});

		//历史订单
		myhistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(MyHistoryActivity.class, "LL", mContext.deliveryman.getId());
			}
		});

		//实时定位:先取门店的骑手
		managerHistroy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declared final so the anonymous thread below can read it.
				final Map<String, Object> oMap = new HashMap<String, Object>();
				oMap.put("shopid", DeliverymanTab.preferences.getString("deliveryman_shopid", null));
				new Thread() {
					public void run() {
						// The blocking POST runs off the UI thread. doPost gives null on any
						// failure, and getShopNameHistroy then gives null, which riderHandler
						// ignores.
						List<TrackInfo> oList = JsonUtil.getShopNameHistroy(HttpUtil.doPost("rider/get_rider.php", oMap));
						// Moves the result back to riderHandler's thread, the thread that
						// constructed this page, before any UI work.
						Message msg = riderHandler.obtainMessage();
						msg.obj = oList;
						riderHandler.sendMessage(msg);
					}
				}.start();
			}
		});
	}

	// 打开页面,带一个参数
	private void open(Class<?> screen, String key, String value) {
		Intent intent = new Intent(mContext, screen);
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	private Handler riderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			List<TrackInfo> oList = (List<TrackInfo>) msg.obj;
			// Only the first TrackInfo is used. A null or empty list opens nothing and leaves
			// oname unchanged.
			if (oList != null && oList.size() > 0) {
				oname = oList.get(0).getoName();
				Intent intent = new Intent(mContext, NewTrack.class);
				Bundle bundle = new Bundle();
				// Passes the track key string as the server sent it; in the tests, several keys
				// are joined by commas.
				bundle.putString("NN", oList.get(0).getRider_baidu_track_key());
				bundle.putString("WW", DeliverymanTab.preferences.getString("deliveryman_shopid", null));
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		}
	};

	public TextView getDeliverymanNameTextView() {
		return deliverymanNameTextView;
	}

	/**
	 * The setters are how DeliverymanTab hands in its views, and each must be called before
	 * initData.
	 */
	public void setDeliverymanNameTextView(TextView deliverymanNameTextView) {
		this.deliverymanNameTextView = deliverymanNameTextView;
	}

	public TextView getDeliverymanShopTextView() {
		return deliverymanShopTextView;
	}

	public void setDeliverymanShopTextView(TextView deliverymanShopTextView) {
		this.deliverymanShopTextView = deliverymanShopTextView;
	}

	public TextView getDeliverymanTelTextView() {
		return deliverymanTelTextView;
	}

	public void setDeliverymanTelTextView(TextView deliverymanTelTextView) {
		this.deliverymanTelTextView = deliverymanTelTextView;
	}

	public TextView getDeliverymanguanliyuan() {
		return deliverymanguanliyuan;
	}

	public void setDeliverymanguanliyuan(TextView deliverymanguanliyuan) {
		this.deliverymanguanliyuan = deliverymanguanliyuan;
	}

	public Button getMyIncome() {
		return myIncome;
	}

	public void setMyIncome(Button myIncome) {
		this.myIncome = myIncome;
	}

	public Button getMyCollect() {
		return myCollect;
	}

	public void setMyCollect(Button myCollect) {
		this.myCollect = myCollect;
	}

	public Button getMyhistory() {
		return myhistory;
	}

	public void setMyhistory(Button myhistory) {
		this.myhistory = myhistory;
	}

	public Button getManagerHistroy() {
		return managerHistroy;
	}

	public void setManagerHistroy(Button managerHistroy) {
		this.managerHistroy = managerHistroy;
	}
}
