/*
 * Binds ShopName history entries to rows of the histroy_main layout, showing the order number,
 * amount and three times. Each row's map button posts that order's id to the track endpoint on a
 * background thread. The parsed Track list comes back through a Handler as message 6. The handler
 * opens TrackRoute with the first track's start time, end time and key. The map button is hidden
 * whenever the static MyHistoryActivity.istrue is null.
 */
package model.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sydavan.qishouapp.R;

import controller.MyHistoryActivity;
import controller.TrackRoute;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.global.HttpUtil;
import model.global.JsonUtil;
import model.noum.ShopName;
import model.noum.Track;

public class HistroyAdapter extends BaseAdapter {
	/**
	 * This list is held by reference, and getCount and getView read it directly on every call.
	 */
	private List<ShopName> oShopName;
	private Context context;
	private String startName, endName, Baidukey;
	class ViewHolder {
		Button btn_map;
		TextView num_text;
		TextView price_text;
		TextView ShopNametime1;
		TextView ShopNametime2;
		TextView ShopNametime3;
	}

	public HistroyAdapter(Context context, List<ShopName> oShopName) {
		this.context = context;
		this.oShopName = oShopName;
	}

	@Override
	public int getCount() {
		return oShopName.size();
	}

	@Override
	public Object getItem(int position) {
		return oShopName.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.histroy_main, null);
			holder.btn_map = (Button) convertView.findViewById(R.id.btn_map);
			// This check runs only when a row is first inflated. A recycled row keeps whatever
			// visibility it got then, even if istrue changes later.
			if (MyHistoryActivity.istrue == null) {
				holder.btn_map.setVisibility(View.GONE);
			}
			holder.num_text = (TextView) convertView.findViewById(R.id.num_text);
			holder.price_text = (TextView) convertView.findViewById(R.id.price_text);
			holder.ShopNametime1 = (TextView) convertView.findViewById(R.id.num_time1);
			holder.ShopNametime2 = (TextView) convertView.findViewById(R.id.num_time2);
			holder.ShopNametime3 = (TextView) convertView.findViewById(R.id.num_time3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.num_text.setText("#" + oShopName.get(position).getShopNamenum());
		holder.price_text.setText((oShopName.get(position)
				.getShopNameOrderamount()));
		holder.ShopNametime1.setText(oShopName.get(position).getShopNametime1());
		holder.ShopNametime2.setText(oShopName.get(position).getShopNametime2());
		holder.ShopNametime3.setText(oShopName.get(position).getShopNametime3());
		// The listener is rebound on every getView so that recycled rows post the id for their
		// current position.
		holder.btn_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Map<String, Object> oMap = new HashMap<String, Object>();
				Log.d("orderid", oShopName.get(position).getShopNameId());
				oMap.put("orderid", oShopName.get(position).getShopNameId());
				// The post runs off the main thread, and the result is passed to the handler
				// rather than touching views here.
				new Thread() {
					public void run() {
						List<Track> oList = JsonUtil.get_Histroy_Track(HttpUtil
								.doPost("rider/get_baidu_track_data.php", oMap));

						Message msgMessage = handler.obtainMessage();
						msgMessage.what = 6;
						msgMessage.obj = oList;
						handler.sendMessage(msgMessage);
					};
				}.start();
			}
		});
		return convertView;
	}

	/**
	 * Like any no-argument Handler, this one runs on the looper of the thread that built the
	 * adapter, which is where startActivity is called.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 6) {
				@SuppressWarnings("unchecked")
				List<Track> oList = (List<Track>) msg.obj;
				// A null or empty track list ends here silently, so the tap does nothing visible.
				if (oList == null || oList.size() == 0) {
					return;
				}
				Intent intent = new Intent(context, TrackRoute.class);
				Bundle bundle = new Bundle();
				// Only the first Track is used. Its values travel to TrackRoute under the bundle
				// keys PP, DD and GG, which TrackRoute must read with the same keys.
				bundle.putString("PP", oList.get(0).getStartTime());
				bundle.putString("DD", oList.get(0).getEndTime());
				bundle.putString("GG", oList.get(0).getBaiDuKey());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		};
	};
}
