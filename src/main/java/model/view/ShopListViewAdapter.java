/*
 * Shows shops as "#"-prefixed number tiles whose background color comes from two checks against
 * the host NewOrderFromActivity. The first check asks whether the shop's number appears in
 * context.oShopName. The second, run only while context.isClick is false, asks whether the row's
 * position is in the list given to setSeclection. The second check runs last, so its color
 * overrides the first.
 */
package model.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydavan.qishouapp.R;

import controller.NewOrderFromActivity;

import java.util.ArrayList;
import java.util.List;

import model.global.Config;
import model.noum.ShopName;

/**
 * 加载商店列表的Adapter
 */

public class ShopListViewAdapter extends BaseAdapter {

	private NewOrderFromActivity context;
	private List<ShopName> shopArray;
	private List<String> clickTemp = new ArrayList<String>();

	public ShopListViewAdapter(NewOrderFromActivity context,
			List<ShopName> shopArray) {
		this.context = context;
		this.shopArray = shopArray;
	}

	@Override
	public int getCount() {

		return shopArray.size();
	}

	@Override
	public Object getItem(int position) {

		return shopArray.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * oColor collects the positions shown gray while clickTemp is null. isColor and isShopName are
	 * per-call flags that each getView resets before returning.
	 */
	private List<String> oColor = new ArrayList<String>();
	private boolean isColor = false;
	private boolean isShopName = false;

	/**
	 * 把点击用过的设置背景
	 * 
	 * @param oColor
	 */

	public void setSeclection(List<String> oColor) {
		// Keeps the caller's list itself. A null list makes every row gray while isClick is false.
		clickTemp = oColor;
	}

	public class ViewHloder {
		TextView textView;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHloder viewholder;
		if (convertView == null) {
			viewholder = new ViewHloder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item,
					null);
			viewholder.textView = (TextView) convertView
					.findViewById(R.id.item_text);
			viewholder.textView.setGravity(Gravity.CENTER);
			// Padding scales with Config.W using integer division. If W were 1080, left and right
			// padding would be 37 and top and bottom 38.
			viewholder
					.textView
					.setPadding(Config.W / 29, Config.W / 28, Config.W / 29,
							Config.W / 28);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHloder) convertView.getTag();

		}

		// Light grey when oShopName is null or as long as shopArray. Otherwise only shops whose
		// number appears in oShopName get light grey, and the rest turn red.
		if (context.oShopName == null
				|| context.oShopName.size() == shopArray.size()) {
			convertView.setBackgroundColor(Color.rgb(221, 221, 221));
			isShopName = true;
		} else {
			for (int i = 0; i < context.oShopName.size(); i++) {
				if (context.oShopName.get(i).getShopNamenum()
						.equals(shopArray.get(position).getShopNamenum())) {
					convertView.setBackgroundColor(Color.rgb(221, 221, 221));
					isShopName = true;
				}
			}
		}
		if (!isShopName) {
			convertView.setBackgroundColor(0xFFFF0000);
		}
		isShopName = false;

		viewholder.textView
				.setText("#" + shopArray.get(position).getShopNamenum());
		if (!context.isClick) {

			if (clickTemp == null) {
				// 如果为空的话.
				convertView.setBackgroundColor(Color.GRAY);
				oColor.add(position + "");
				isColor = true;
			} else {

				// Positions are compared as strings. For example, clickTemp ["0","3"] grays rows 0
				// and 3 and turns every other row light grey, which also covers any red mark.
				for (int i = 0; i < clickTemp.size(); i++) {
					if (clickTemp.get(i).equals(position + "")) {
						convertView.setBackgroundColor(Color.GRAY);
						isColor = true;
					} 
				}
			}
			if (!isColor) {
				convertView.setBackgroundColor(Color.rgb(221, 221, 221));

			}
			isColor = false;
		}
		return convertView;
	}

}
