/*
 * Binds a list of per-rider settlement totals to rows of the clearing_main layout, showing counts
 * with 单 and amounts with 元. Each row's button opens a confirm dialog. On confirm, a background
 * thread posts the rider id and an MD5 security code to the clearing endpoint, then hands the
 * parsed reply to a Handler as message 3. The handler shows that reply as a toast and calls the
 * activity's initData.
 */
package model.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sydavan.qishouapp.R;

import controller.MyCollectActivity;
import controller.NewOrderFromActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.global.HttpUtil;
import model.global.JsonUtil;
import model.global.Md5;
import model.helper.ClearIng;

public class ClearingAdapter extends BaseAdapter {
	/**
	 * This list is held by reference, not copied, and getCount reads its size on every call.
	 */
	private List<ClearIng> oClearIngs;
	/**
	 * This is typed as MyCollectActivity rather than a plain Context because the handler calls
	 * initData on it after a settlement reply.
	 */
	private MyCollectActivity mContext;
	/**
	 * Caches a row's view lookups so that a recycled row can skip findViewById when it is bound
	 * again.
	 */
	class ViewHolder {
		TextView goods_num;
		TextView goods_price;
		TextView onine_num;
		TextView onine_price;
		TextView all_price;
		TextView clearing_name;
		TextView clearingSuccessNum;
		TextView clearingSuecssPrice;
		Button btn_collect;
	}
	public ClearingAdapter(MyCollectActivity mContext,
			List<ClearIng> oClearIngs) {
		this.mContext = mContext;
		this.oClearIngs = oClearIngs;
	}
	@Override
	public int getCount() {
		return oClearIngs.size();
	}

	@Override
	public Object getItem(int position) {
		return oClearIngs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflate and look up views only when there is no recycled row. The holder is stored as
		// the view's tag so the else branch can get it back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.clearing_main, null);
			holder.btn_collect=(Button)convertView.findViewById(R.id.btn_collect);
			holder.clearing_name=(TextView)convertView.findViewById(R.id.clearing_name);
			holder.clearingSuccessNum=(TextView)convertView.findViewById(R.id.clearingSuccessNum);
			holder.clearingSuecssPrice=(TextView)convertView.findViewById(R.id.clearingSuecssPrice);
			holder.goods_num=(TextView)convertView.findViewById(R.id.goods_num);
			holder.goods_price=(TextView)convertView.findViewById(R.id.goods_price);
			holder.onine_num=(TextView)convertView.findViewById(R.id.onine_num);
			holder.onine_price=(TextView)convertView.findViewById(R.id.onine_price);
			holder.all_price=(TextView)convertView.findViewById(R.id.all_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.clearing_name.setText(oClearIngs.get(position).getRiderName());
		holder.clearingSuccessNum.setText(oClearIngs.get(position).getOrderNumAll()+"单");
		holder.clearingSuecssPrice.setText(oClearIngs.get(position).getOrderMoneyAll()+"元");
		holder.goods_num.setText(oClearIngs.get(position).getHdfkNumAll()+"单");
		holder.goods_price.setText(oClearIngs.get(position).getHdfkMoneyAll()+"元");
		holder.onine_num.setText(oClearIngs.get(position).getLineNumAll()+"单");
		holder.onine_price.setText(oClearIngs.get(position).getLineMoneyAll()+"元");
		holder.all_price.setText(oClearIngs.get(position).getClearMoney()+"元");
		// The listener is set again on every bind so that a recycled row's button captures the
		// current position, not the one it was first built for.
		holder.btn_collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("确认结算吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						String date = NewOrderFromActivity.getSimpDate();
						// Security code the server checks: MD5 over date, rider id and a shared salt
						final String securityCode=Md5.MD5("date:" + date+ "&riderid:" + oClearIngs.get(position).getRiderid() + "&SECRET_SALT");
						final Map<String, Object> oMap = new HashMap<String, Object>();
						oMap.put("riderid", oClearIngs.get(position).getRiderid());
						oMap.put("securityCode", securityCode);
						// The network post runs on its own thread because Android does not allow
						// network calls on the main thread. The result comes back only through the
						// handler.
						new Thread(){
							@Override
							public void run() {
								String str =JsonUtil.get_Order_JS(HttpUtil.doPost("rider/rider_manager_clearing.php", oMap));
								Message msg = handler.obtainMessage();
								msg.what = 3;
								msg.obj = str;
								handler.sendMessage(msg);
							}
						}.start();
						// The dialog closes straight away, before any reply arrives, and the
						// button stays active for repeat taps.
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		return convertView;
	}
	/**
	 * A no-argument Handler binds to the looper of the thread that creates the adapter. Toasts and
	 * initData therefore run on that thread, which must be the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 3) {
				String str = (String) msg.obj;
				// A null reply from JsonUtil gives no toast and no reload, so the list stays as it
				// was.
				if (str != null) {
					Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
					mContext.initData();
				}
			}
		};
	};
}
