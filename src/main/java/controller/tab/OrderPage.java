/*
 * Shows a deliveryman's orders in one list view with two tabs: in-progress orders fetched from the
 * server through PHPInterface, and completed orders parsed from a JSON array cached in shared
 * preferences under "over_order_array". The buttons, list view and has_read button come in through
 * setters and must be set before initUI sizes them and initData wires them. initData installs both
 * tab click listeners and the handler, then calls reloadOrder. Its worker thread fills orderArray
 * and the two count strings, then messages that handler to relabel the tabs and show the
 * in-progress list. orderArray is written on the worker and read on the UI thread, and
 * overOrderArray is static, so every instance shares it.
 */
package controller.tab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import controller.DeliverymanTab;
import controller.DetailedInformationActivity;

import model.global.Config;
import model.global.PHPInterface;
import model.noum.Order;
import model.view.OrderListViewAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor") 
public class OrderPage{
	
	//该APP的上下文
	private DeliverymanTab mContext;
	
	//未处理订单按钮
	private Button newOrderButton;
	
	//已处理订单按钮
	private Button overOrderButton;
	
	//订单ListView
	public ListView orderListView;
	
	//适配器
	OrderListViewAdapter orderListViewAdapter;
	
	//选择控件
	public Button has_read;
	
	
	
	//获得订单数组
	public Order[] orderArray;
	
	//已处理完订单数组
	public static Order[] overOrderArray ;
	
	//修改拉取的订单数字
	Handler loadOrderArrayOverHandler;
	/**
	 * Tab counts as text, e.g. "3", written by the reloadOrder worker before it messages
	 * loadOrderArrayOverHandler, which puts them into the button labels.
	 */
	String orderNumber;
	String overOrderNumber;
	
    /**
     * Passed unchanged into every OrderListViewAdapter this page builds.
     */
    private Animation  scale,scalegone; 
    
    /**
     * Only read or replaced through its getter and setter in this class.
     */
    public LinearLayout lin_wangluo;
    Handler internetErrorHandler;

	
	/**
	 * Stores the hosting tab and the two animations only; the views stay null until their setters
	 * are called, so initUI and initData must come after those.
	 */
	public OrderPage(DeliverymanTab mContext,Animation scale,Animation scalegone){
		setmContext(mContext);
		this.scale=scale;
		this.scalegone=scalegone;
	}
	
	public void initUI() {
		// Both tab buttons are half the screen width wide and an eighth of it tall, and has_read
		// is seven eighths wide and a ninth tall; with Config.W at 720 that gives 360 by 90 and
		// 630 by 80.
		int newOrderButtonWidth = Config.W/2;
		int newOrderButtonHeight = Config.W/8;
		LinearLayout.LayoutParams newOrderButtonParam = new LinearLayout.LayoutParams(newOrderButtonWidth, newOrderButtonHeight );
		
		newOrderButton.setLayoutParams(newOrderButtonParam);
		
		int overOrderButtonWidth = Config.W/2;
		int overOrderButtonHeight = Config.W/8;
		LinearLayout.LayoutParams overOrderButtonParam = new LinearLayout.LayoutParams(overOrderButtonWidth, overOrderButtonHeight );
		
		overOrderButton.setLayoutParams(overOrderButtonParam);
		
		has_read.setLayoutParams(new LinearLayout.LayoutParams(Config.W*7/8,Config.W/9));

	}
	/**
	 * Shows the in-progress tab: rebuilds the adapter over orderArray with the true flag and
	 * removes the row click listener that the completed tab installs. When orderArray is still
	 * null, only the tab colours change.
	 */
	@SuppressLint("ResourceAsColor") 
	public void newOrderButtonClick(){
		if(orderArray!=null){
			Order[] tempOrderArray = orderArray;
			
			orderListViewAdapter = new OrderListViewAdapter(mContext.deliveryman,tempOrderArray,mContext,true, scale, scalegone);
			orderListView.setAdapter(orderListViewAdapter);
			// 处理中的订单行自己处理点击,不再沿用已完成列表的点击
			orderListView.setOnItemClickListener(null);
			orderListViewAdapter.notifyDataSetChanged();
		}
		this.newOrderButton.setTextColor(Color.rgb(190,76,97));
	    this.overOrderButton.setBackgroundColor(Color.WHITE);
	    this.overOrderButton.setTextColor(Color.rgb(111,107,106));

	}
	
	@SuppressLint("HandlerLeak")
	public void initData() {
		//点击处理中订单
		this.newOrderButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				newOrderButtonClick();
			}
		});
		
		//点击已完成订单
		this.overOrderButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//读取本地缓存的已处理完订单
				if(orderArray!=null){
				    // Starts empty so a missing cache key shows an empty list; if parsing fails,
				    // the exception is only printed and the list keeps whatever entries were set
				    // before the failure.
				    overOrderArray = new Order[0];
					String overOrderArrayString = DeliverymanTab.preferences.getString("over_order_array", null);
					if(overOrderArrayString!=null){
						try {
							JSONArray Array = new JSONArray(overOrderArrayString);
							if(Array!=null){
								overOrderArray = new Order[Array.length()];
								for(int i=0;i<Array.length();i++){
									// Reads the cached array back to front: with three entries,
									// row 0 takes JSON index 2 and row 2 takes index 0.
									JSONObject order = Array.getJSONObject(Array.length()-i-1);
									overOrderArray[i] = new Order();
									overOrderArray[i].setShopNum(order.getString("shopnum"));
									overOrderArray[i].setName(order.getString("customname"));
									overOrderArray[i].setTel(order.getString("tel"));
									overOrderArray[i].setAddress(order.getString("address"));
									overOrderArray[i].setId(order.getString("orderid"));
									overOrderArray[i].setStateId(order.getString("stateid"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					orderListViewAdapter = new OrderListViewAdapter(mContext.deliveryman,overOrderArray,mContext,false, scale, scalegone);
					orderListView.setAdapter(orderListViewAdapter);
					
					// Rows in this tab open DetailedInformationActivity with the order id under
					// the key "EE"; position indexes the static overOrderArray, which the next
					// click on this tab replaces.
					orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
									Intent intent = new Intent(OrderPage.this.mContext, DetailedInformationActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("EE",overOrderArray[position].getId());
									intent.putExtras(bundle);
									OrderPage.this.mContext.startActivity(intent);
						}
					});
					
					orderListViewAdapter.notifyDataSetChanged();
					
				}
				OrderPage.this.overOrderButton.setTextColor(Color.rgb(190,76,97));
			    OrderPage.this.newOrderButton.setTextColor(Color.rgb(111,107,106));
				OrderPage.this.newOrderButton.setBackgroundColor(Color.WHITE);
				
				// The network result is turned into text and compared with "true"; any other value
				// only shows the no-network toast, the list having already been filled above.
				if ((Config.isNetwork(mContext)+"").equals("true"))
				{
					if(orderListViewAdapter!=null){
						orderListViewAdapter.notifyDataSetChanged();
					}
					
				}else{
					Toast.makeText(mContext, "当前无网络", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		

		//当修完订单后，刷新订单内容
		loadOrderArrayOverHandler = new Handler(){
			// This handler is built before reloadOrder starts its worker, because that worker
			// sends to it; handleMessage runs on the looper of the thread that called initData.
			@Override
			public void handleMessage(Message msg) {
				//获取订单，填充ListView
				if(orderArray!=null){
					OrderPage.this.newOrderButton.setText("处理中("+orderNumber+")");
			    	OrderPage.this.overOrderButton.setText("已完成("+overOrderNumber+")");
	
					// newOrderButtonClick then replaces this adapter with another over the same
					// array, clears the row click listener and marks the in-progress tab, so every
					// reload returns to that tab.
					orderListViewAdapter = new OrderListViewAdapter(mContext.deliveryman,orderArray,mContext,true, scale, scalegone);
					orderListView.setAdapter(orderListViewAdapter);
					newOrderButtonClick();
					orderListView.setClickable(true);
					orderListViewAdapter.notifyDataSetChanged();
				
				}
			}
		};
		
		reloadOrder();

	}
	
	
	
	//重新加载订单
	public void reloadOrder(){
		//获得订单数组
		new Thread(){
			public void run() {
				try {
				     // Runs on the worker thread. If this or the JSON parse below throws, the
				     // exception is only logged, no message is sent, and the button counts stay
				     // unchanged.
				     // Built in a local array and shown only when whole, as the UI thread reads orderArray.
				     Order[] newOrderArray= PHPInterface.getOrderList(mContext.deliveryman.getId());
					
					// Reverses the server's order: [A, B, C] becomes [C, B, A].
					Order[] tempOrderArray = new Order[newOrderArray.length];
					
					for(int i=0;i<newOrderArray.length;i++){
						tempOrderArray[i]=newOrderArray[newOrderArray.length-i-1];
					}
					orderArray=tempOrderArray;
					
					
					// The loop lowers len once per order, so it always ends at 0: up_location
					// becomes "false" only when there are no orders (0 equals 0) and "true"
					// otherwise (3 orders give 0 against 3).
					int len=orderArray.length;
					for(int i=0;i<orderArray.length;i++){
						len--;
					}
					
					if(len==orderArray.length){
					  	DeliverymanTab.editor.putString("up_location", "false");
					  	DeliverymanTab.editor.commit();
					}else{
					  	DeliverymanTab.editor.putString("up_location", "true");
					  	DeliverymanTab.editor.commit();
					}
					
			    	// The message sent below carries no data, so the handler reads these count
			    	// fields and orderArray directly.
			    	orderNumber= String.valueOf(orderArray.length);

					overOrderNumber="0";
					
					//获取本地已修完订单
					String overOrderArrayString=DeliverymanTab.preferences.getString("over_order_array", null);
					// A missing value, an empty one, or the literal "null" that SetPage's clear
					// button writes all count as zero completed orders.
					if(overOrderArrayString!=null&&overOrderArrayString.length()!=0&&!overOrderArrayString.equals("null")){
						JSONArray Array = new JSONArray(overOrderArrayString);
						overOrderNumber = String.valueOf(Array.length());

					}else{
						  overOrderNumber= "0";
					}
					
					//修改上面的已处理完和未处理订单
					loadOrderArrayOverHandler.sendMessage(new Message());
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
		
		
	}

	public LinearLayout getLin_wangluo() {
		return lin_wangluo;
	}
	


	public void setLin_wangluo(LinearLayout lin_wangluo) {
		this.lin_wangluo = lin_wangluo;
	}

	public DeliverymanTab getmContext() {
		return mContext;
	}

	public void setmContext(DeliverymanTab mContext) {
		this.mContext = mContext;
	}

	public Button getNewOrderButton() {
		return newOrderButton;
	}

	public void setNewOrderButton(Button newOrderButton) {
		this.newOrderButton = newOrderButton;
	}

	public Button getOverOrderButton() {
		return overOrderButton;
	}

	public void setOverOrderButton(Button overOrderButton) {
		this.overOrderButton = overOrderButton;
	}

	public ListView getOrderListView() {
		return orderListView;
	}

	public void setOrderListView(ListView orderListView) {
		this.orderListView = orderListView;
	}

	public Button getHas_read() {
		return has_read;
	}

	public void setHas_read(Button has_read) {
		this.has_read = has_read;
	}

}
