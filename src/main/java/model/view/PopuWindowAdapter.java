/*
 * Lists LogSql records as single-text rows, showing each record's getNum value. A view holder
 * cached in the row tag lets recycled rows skip findViewById.
 */
package model.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydavan.qishouapp.R;

import java.util.List;

import model.noum.LogSql;

/**
 * 骑手list列表
 */
public class PopuWindowAdapter extends BaseAdapter {

	private Context context;
	private List<LogSql> rider_name;

	public PopuWindowAdapter(Context context, List<LogSql> rider_name) {
		this.context = context;
		this.rider_name = rider_name;
	}

	@Override
	public int getCount() {
		return rider_name.size();
	}

	@Override
	public Object getItem(int position) {
		return rider_name.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		viewHolder holder = null;
		if (convertView == null) {
			holder = new viewHolder();
			// Inflated with a null parent, so the layout params of the row layout's root element
			// are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.popuwindow_main, null);
			holder.popuwindow = (TextView) convertView.findViewById(R.id.popuwindow);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}

		holder.popuwindow.setText(rider_name.get(position).getNum());
		// TextView.setTextSize(float) treats 22 as scale-independent pixels.
		holder.popuwindow.setTextSize(22);
		return convertView;

	}

	class viewHolder {
		TextView popuwindow;
	}

}
