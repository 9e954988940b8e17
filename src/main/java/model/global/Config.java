/*
 * Central store of app-wide static settings shared by the model classes: server endpoint prefixes,
 * fixed labels, a toast duration and preference handles. It also has helpers that ask Android
 * system services about connectivity and screen size. Every field is a mutable static, so a write
 * from any class is seen by all others. Each endpoint prefix ends with a query parameter and an
 * equals sign. Callers such as PHPInterface append the id or phone value directly, so that value
 * must already be URL-safe or encoded by the caller.
 */
package model.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

public class Config {  
	
	/**
	 * Not assigned anywhere in this class; they stay 0 until some caller stores screen dimensions
	 * here.
	 */
	public static int  W ;
	public static int  H ;
	
	
	/**
	 * Both start null here; a caller must assign them before they are used.
	 */
	public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    public static String    Version;        //版本号  
	public static String serverAddress = "http://weixin.orders.example/interface/";
	
	/********************百度推送  begin*************************************************/
	//百度开发中心appkey
	public static String baiduAppKey="YOUR_BAIDU_APP_KEY";
	/********************百度推送  end*************************************************/
	
	//下载文件名
	public static String downLoadPath="qishou.apk";
	public static String appName="qishouapp";
	
	//Toast 时间
	public static int toastTime=Toast.LENGTH_SHORT;
	//订单列表设置
	public static String orderTableSet="设置";
	//订单列表结算
	public static String orderTableClearing="结算";
	
	//Android版本更新
	public static String getAndroidNum="http://www.orders.example/interface/getAndroidVersion.php?id=";
		
	//骑手登录 
	public static String getLoginNum="http://weixin.orders.example/interface/rider/login.php?phone=";
	
	/**
	 *获取商家列表 
	 */
	public static String getShopListNum="http://weixin.orders.example/interface/rider/get_shop_ordernum.php?shopid=";
	
	/**
	 * 获取订单列表
	 */
	public static String getOrderListNum="http://weixin.orders.example/interface/rider/get_list.php?riderid=";
	
    /**
     * Returns true only when the system reports an active network that is connected or connecting.
     * With no active network, getActiveNetworkInfo returns null and the result stays false.
     */
    public   static boolean isNetwork(Context mContext){
    	//得到网络连接信息  
		
        ConnectivityManager   manager = (ConnectivityManager) mContext.getSystemService(mContext.CONNECTIVITY_SERVICE);  
		//判断是否连接  
        boolean flag = false;  
        NetworkInfo  netInfo = manager.getActiveNetworkInfo();  
        if (netInfo != null) {  
            flag = netInfo.isConnectedOrConnecting();  
         }  
		return flag;
    }
	
	/**
	 * Both size helpers query the default display on every call and return pixels; they do not
	 * read or update W and H.
	 */
	public static int getScreenWidth (Context mContext){
		WindowManager manager = (WindowManager)mContext.getSystemService(mContext.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		return display.getWidth();
	}
	 public static int getScreenHeight(Context mContext){
		 WindowManager manager = (WindowManager)mContext.getSystemService(mContext.WINDOW_SERVICE);
		 Display display = manager.getDefaultDisplay();
		 return display.getHeight();
	 }
	 
	 
	    /**
	     * Three consecutive int codes 0, 1 and 2, suitable wherever a zero-based index is
	     * expected.
	     */
	    public static final int TYPE_ONE = 0;
	    public static final int TYPE_TWO = 1;
	    public static final int TYPE_THREE = 2;
	
	

	 
	 
}
