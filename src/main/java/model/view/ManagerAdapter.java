/*
 * Lists the ShopName entries held in getoName() of the first TrackInfo in oList, one row each,
 * showing getShopnamepeople(). Each row's button opens MyHistoryActivity with that entry's id
 * under "LL" and "istrue" under "KK". Only oList.get(0) is ever read, so oList must be non-empty.
 */
package model.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sydavan.qishouapp.R;

import controller.MyHistoryActivity;

import java.util.List;

import model.global.TrackInfo;
import model.noum.ShopName;

public class ManagerAdapter extends BaseAdapter {
	private Context context;
	private List<TrackInfo> oList;

	public ManagerAdapter(Context context, List<TrackInfo> oList) {
		this.context = context;
		this.oList = oList;
	}

	@Override
	public int getCount() {
		// An empty oList makes get(0) throw here, before any row is built.
		return oList.get(0).getoName().size();
	}

	@Override
	public Object getItem(int position) {
		return oList.get(0).getoName().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Each row uses one layout, so a recycled view always carries a ViewHolder from this
		// method.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.managerhistroy_item, null);
			holder.manager_num_text = (TextView) convertView
					.findViewById(R.id.manager_item_text);
			holder.btn_manager_newmap = (Button) convertView
					.findViewById(R.id.btn_manager_newmap);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each element of getoName() is cast to ShopName; any other element type throws
		// ClassCastException while the row is bound.
		holder.manager_num_text.setText(((ShopName) oList.get(0).getoName()
				.get(position)).getShopnamepeople());
		Log.d("qyyuyuuusadsadsadsa", ((ShopName) oList.get(0).getoName()
				.get(position)).getShopnamepeople());
		// 点击按钮时跳转到历史记录页面
		holder.btn_manager_newmap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is set again on each bind and captures the final position, so a
				// recycled row opens the entry it is now showing.
				Intent intent = new Intent(context, MyHistoryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("LL", ((ShopName) oList.get(0).getoName()
						.get(position)).getShopNameId());
				bundle.putString("KK", "istrue");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView manager_num_text;
		Button btn_manager_newmap;
	}

}
