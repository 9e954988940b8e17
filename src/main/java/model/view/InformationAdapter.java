/*
 * Builds the rows of an order detail list: a header row from the first OrderInfo, one row per
 * FoodInfo, and a last row showing the given bitmap. getCount, getItem, getItemViewType and
 * getView share one position mapping: 0 is the header, 1 to n are foods at index position - 1, and
 * n + 1 is the image. getView inflates a layout for a row's type only when no recycled view is
 * passed in, and keeps that layout's widgets in a ViewHolder stored as the view's tag. It then
 * fills in the widgets. Tapping the address button opens MapActivity with the address when Config
 * reports a network.
 */
package model.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydavan.qishouapp.MapActivity;
import com.sydavan.qishouapp.R;

import java.util.List;

import model.global.Config;
import model.global.FoodInfo;
import model.global.OrderInfo;

/*
 * 订单详情需要显示的Item数据Adapter
 */
public class InformationAdapter extends BaseAdapter {
	public Button productaddress;
	/*
	 * context 上下文
	 * oFoodInfo 餐品数据
	 */
	private Context context;
	private List< FoodInfo > oFoodInfo;
	private List< OrderInfo > oOrderInfo;
	private Bitmap bit;
	
	
	public InformationAdapter(Context context, List< FoodInfo > oFoodInfo,
			List< OrderInfo > oOrderInfo, Bitmap bit) {
		// oOrderInfo needs at least one element, because the header row always reads
		// oOrderInfo.get(0); an empty list throws IndexOutOfBoundsException there.
		this.context = context;
		this.oFoodInfo = oFoodInfo;
		this.oOrderInfo = oOrderInfo;
		this.bit = bit;
	}
	
	@Override
	public int getCount() {
		// The two extra rows are the header and the image; with 3 foods this gives 5 rows: 0
		// header, 1 to 3 foods, 4 image.
		return oFoodInfo.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		// Returns the OrderInfo, a FoodInfo or the Bitmap depending on position, so callers must
		// check the type before casting.
		return position == 0 ? 
				oOrderInfo.get(0) : position == oFoodInfo.size() + 1 ? 
						bit : oFoodInfo.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Each type must stay within 0 to 2 to match getViewTypeCount; with 3 foods, position 4
		// gives 2, positions 1 to 3 give 1, and 0 gives 0.
		return position == 0 ? 0 : position == oFoodInfo.size() + 1 ? 2 : 1;
	}


	@Override
	public int getViewTypeCount() {
		// Because the list recycles views by type, a convertView passed in always carries the
		// holder built for the same type, so the cast and field use below line up.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 根据当前的索引位置返回不同的view
		int type = getItemViewType(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// 根据当前类型返回不同的View
			switch (type) {
			case 0:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.information2_main, null);
				// Only the widgets of the inflated layout are looked up; the holder's fields for
				// other types stay null.
				holder.productaddress = (Button) convertView
						.findViewById(R.id.productaddress);
				holder.productallprice = (TextView) convertView
						.findViewById(R.id.productallprice);
				holder.productcustomname2 = (TextView) convertView
						.findViewById(R.id.productcustomname2);
				holder.productcustomtel = (TextView) convertView
						.findViewById(R.id.productcustomtel);
				holder.productshopnum = (TextView) convertView
						.findViewById(R.id.productshopnum);
				holder.producttime = (TextView) convertView
						.findViewById(R.id.producttime);
				holder.productorderid = (TextView) convertView
						.findViewById(R.id.productorderid);
				holder.productpaymethod = (TextView) convertView
						.findViewById(R.id.productpaymethod);
				holder.productpay = (TextView) convertView
						.findViewById(R.id.productpay);
				break;
			case 1:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.information_main, null);
				holder.productname = (TextView) convertView
						.findViewById(R.id.productname);
				holder.productnum = (TextView) convertView
						.findViewById(R.id.productnum);
				holder.productprice = (TextView) convertView
						.findViewById(R.id.productprice);
				break;
			case 2:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.bitmap_main, null);
				holder.image = (ImageView) convertView.findViewById(R.id.bitMap);
				break;
			}
			// The holder is kept as the tag so later binds of a recycled view skip the
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 给item赋值
		switch (type) {
		case 0:
			holder.productaddress.setText("送货地点："
					+ oOrderInfo.get(0).getProductaddress());
			holder.productaddress.setTextColor(Color.BLUE);
			holder.productallprice.setText("总价格："
					+ oOrderInfo.get(0).getProductallprice() + "元");
			holder.productcustomname2.setText("顾客姓名："
					+ oOrderInfo.get(0).getProductcustomname2());
			holder.productcustomtel.setText("顾客电话："
					+ oOrderInfo.get(0).getProductcustomtel());
			holder.productorderid.setText("订单号："
					+ oOrderInfo.get(0).getProductorderid());
			holder.productshopnum.setText("流水号："
					+ oOrderInfo.get(0).getProductshopnum());
			holder.producttime.setText("订餐时间："
					+ oOrderInfo.get(0).getTime());
			holder.productpay.setText("是否支付："
					+ oOrderInfo.get(0).getPay());
			holder.productpaymethod.setText("支付方式："
					+ oOrderInfo.get(0).getPaymethod());
			// 地址按钮监听事件，当点击时跳转到地图
			holder.productaddress.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The result of Config.isNetwork is turned into a string and compared with
					// "true", so only a true result opens the map; otherwise a toast is shown.
					if ((Config.isNetwork(context) + "").equals("true")) {
						// MapActivity receives the raw address, without the label added for
						// display, under the key "VV".
						Intent intent = new Intent(context,
								MapActivity.class);
						Bundle bundle = new Bundle();
						// 用Bundle 传递地址参数到下一个activity中
						bundle.putString("VV", oOrderInfo.get(0)
								.getProductaddress());
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "当前无网络", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
			break;
		case 1:
			// position - 1 skips the header row, so row 1 shows food 0.
			holder.productname.setText("餐品名："
					+ oFoodInfo.get(position - 1).getProductname());
			holder.productnum.setText("餐品数量："
					+ oFoodInfo.get(position - 1).getProductnum() 
					+ oFoodInfo.get(position - 1).getUnit());
			holder.productprice.setText("餐品单价："
					+ oFoodInfo.get(position - 1).getProductprice() + "元");
			break;
		case 2:
			// Every image row shows the same bitmap passed to the constructor; a null bitmap
			// leaves the ImageView empty.
			holder.image.setImageBitmap(bit);
			break;
		}

		return convertView;
	}

	/**
	 * Holds the widgets of all three row layouts, but only the group belonging to the row's type
	 * is filled in.
	 */
	class ViewHolder {
		Button productaddress;
		TextView productallprice;
		TextView productcustomname2;
		TextView productcustomtel;
		TextView productorderid;
		TextView productshopnum;
		TextView producttime;
		TextView productpaymethod;
		TextView productpay;
		TextView productname;
		TextView productnum;
		TextView productprice;
		ImageView image;
	}
}
