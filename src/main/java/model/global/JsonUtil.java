/*
 * Turns server JSON replies into model objects for the rider screens. Each method takes the raw
 * reply text and returns null for null or empty input. Otherwise it parses a single top-level
 * object or array and copies named keys into setters. A missing key or a wrong type raises
 * JSONException, which is printed and usually turns the whole result into null. Several methods
 * wrap a single parsed object in a one-element list, so callers can treat every reply as a list.
 */
package model.global;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import model.helper.ClearIng;
import model.helper.Collect;
import model.noum.ListShopName;
import model.noum.ShopName;
import model.noum.Track;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	
	//JSON获取骑手实时路径
	public static String getAlready_OrderFrom_List (String jsonString){
		// Returns the value of "baiduTrackKey", or null when the text is empty, is not a JSON
		// object, or lacks that key.
		String _baidutracksKey = null;
    	JSONObject router = null;
    	try {
    		if(jsonString != null && !jsonString.equals("")){
	    		router = new JSONObject(jsonString);
	    		if(router != null){
	    			
	    			String baidutracksKey = router.getString("baiduTrackKey");
	    			_baidutracksKey = baidutracksKey;
	    		}
    		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return _baidutracksKey;
		
	}
    
    
    
    
    
    
// ================================================订单详情状态修改的JSON格式
    //JSON获取骑手的状态
 	public static String statusChange(String jsonString){
 		// Reads the "detail" key the same way get_Order_JS does; null on empty input or a parse
 		// failure.
 		String hello = null;
     	JSONObject router = null;
     	try {
     		if(jsonString != null && !jsonString.equals("")){
 	    		router = new JSONObject(jsonString);
 	    		if(router != null){
 	    			String info = router.getString("detail");	    			
 	    			hello = info;
 	    		}
     		}
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
     	return hello;
 		
 	}
	
    
    
    
    
    
//=====================================================
    //JSON获取订单详情
	public static List<DetailedInformation> get_Order_Content (String str){
		// Builds one DetailedInformation from three parts: "foodinfo" as an item array,
		// "orderinfo" as a single order object, and "alipayimg" as the image URL. Both nested
		// values are read as strings and parsed again. Any missing key, including one inside an
		// item, discards everything and returns null. Example: a reply with two foodinfo items
		// yields a one-element list whose entry holds two FoodInfo objects and exactly one
		// OrderInfo.
		List<DetailedInformation> oOrder = null;
    	JSONObject router = null;
    	try {
    		if(str != null && !str.equals("")){
	    		router = new JSONObject(str);
	    		if(router != null){
	    			oOrder = new ArrayList<DetailedInformation>();
	    			DetailedInformation oInfo = new DetailedInformation();
	    			JSONArray jsonArray = new JSONArray(router.getString("foodinfo"));	    			
	    	    	JSONObject jsonObject = new JSONObject(router.getString("orderinfo"));
	    	    	
	    	    	List<FoodInfo> oFood = new ArrayList<FoodInfo>();
	    	    	List<OrderInfo> oInfoList = new ArrayList<OrderInfo>();
	    	    	
	    	    	if(jsonArray != null){
	    	    		for(int i=0;i<jsonArray.length();i++){
	    	    			JSONObject jsonObject2 = jsonArray.getJSONObject(i);
	    	    			FoodInfo oFInfo = new FoodInfo();
	    	    			oFInfo.setProductname(jsonObject2.getString("productname"));
	    	    			oFInfo.setProductnum(jsonObject2.getString("num"));
	    	    			oFInfo.setProductprice(jsonObject2.getString("price"));
	    	    			oFInfo.setUnit(jsonObject2.getString("unit"));
	    	    			oFood.add(oFInfo);
	    	    		}
	    	    	}
	    	    	
	    	    	if(jsonObject != null){
	    	    		OrderInfo oInfo2 = new OrderInfo();
	    	    		// The key names differ from the setters: the customer phone comes from
	    	    		// "customtel2", the contact from "customname2" and the order time from
	    	    		// "createtime".
	    	    		oInfo2.setProductorderid(jsonObject.getString("orderid"));
	    	    		oInfo2.setProductallprice(jsonObject.getString("orderamount"));
	    	    		oInfo2.setProductcustomname2(jsonObject.getString("customname2"));
	    	    		oInfo2.setProductaddress(jsonObject.getString("address"));
	    	    		oInfo2.setProductcustomtel(jsonObject.getString("customtel2"));
	    	    		oInfo2.setProductshopnum(jsonObject.getString("shopnum"));
	    	    		oInfo2.setTime(jsonObject.getString("createtime"));
	    	    		oInfo2.setPaymethod(jsonObject.getString("paymethod"));
	    	    		oInfo2.setPay(jsonObject.getString("pay"));
	    	    		oInfoList.add(oInfo2);
	    	    		
	    	    	}
	    	    	
	    	    	
	    	    	oInfo.setFoodInfo(oFood);
	    	    	oInfo.setOrderInfo(oInfoList);
	    	    	oInfo.setUrl(router.getString("alipayimg"));
	    	    	oOrder.add(oInfo);
	    	    	
	    		}
    		}
		} catch (JSONException e) {
			e.printStackTrace();
			oOrder = null;
		}
		return oOrder;
	}
	
	
//json 获取数据封装(统计信息)
	
	public static List<Collect> get_Order_Collect (String str){
		// Copies one statistics object into a single Collect: failed, completed and successful
		// orders, each with total, online and offline money and counts, plus the handed-in amount.
		// Only the three total counts use getInt, so a non-numeric value there throws and the
		// result becomes null. All other values are kept as text.
		List<Collect> oOrder = null;
    	JSONObject router = null;
    	try {
    		if(str != null && !str.equals("")){
	    		router = new JSONObject(str);
	    		if(router != null){
	    			oOrder = new ArrayList<Collect>();
	    			Collect oInfo = new Collect();
	    			
	    			oInfo.setSendDefeatOrderMoney(router.getString("sendDefeatOrderMoney"));
	    			oInfo.setSendDefeatOrderMoneyLine(router.getString("sendDefeatOrderMoneyLine"));
	    			oInfo.setSendDefeatOrderMoneyOffline(router.getString("sendDefeatOrderMoneyOffline"));
	    			oInfo.setSendDefeatOrderNum(router.getInt("sendDefeatOrderNum"));
	    			oInfo.setSendDefeatOrderNumLine(router.getString("sendDefeatOrderNumLine"));
	    			oInfo.setSendDefeatOrderNumOffline(router.getString("sendDefeatOrderNumOffline"));
	    			
	    			oInfo.setSendOrderMoney(router.getString("sendOrderMoney"));//已完成订单总价
	    			oInfo.setSendOrderMoneyLine(router.getString("sendOrderMoneyLine"));//在线付款完成订单总价
	    			oInfo.setSendOrderMoneyOffline(router.getString("sendOrderMoneyOffline"));//货到付款完成订单总价
	    			oInfo.setSendOrderNum(router.getInt("sendOrderNum"));//总完成订单数
	    			oInfo.setSendOrderNumLine(router.getString("sendOrderNumLine"));//在线付款完成订单总数
	    			oInfo.setSendOrderNumOffline(router.getString("sendOrderNumOffline"));//货到付款完成订单总数
	    			
	    			oInfo.setSendSuccessOrderMoney(router.getString("sendSuccessOrderMoney"));
	    			oInfo.setSendSuccessOrderMoneyLine(router.getString("sendSuccessOrderMoneyLine"));
	    			oInfo.setSendSuccessOrderMoneyOffline(router.getString("sendSuccessOrderMoneyOffline"));
	    			oInfo.setSendSuccessOrderNum(router.getInt("sendSuccessOrderNum"));
	    			oInfo.setSendSuccessOrderNumLine(router.getString("sendSuccessOrderNumLine"));
	    			oInfo.setSendSuccessOrderNumOffline(router.getString("sendSuccessOrderNumOffline"));
	    			
	    			oInfo.setRiderHandinMoney(router.getString("riderHandinMoney"));//交款金额
	    			oOrder.add(oInfo);
	    			
	    		}
    		}
		} catch (JSONException e) {
			e.printStackTrace();
			oOrder = null;
		}
		return oOrder;
	}
	
	// JSON结算页面信息
	
	public static List<ClearIng> get_Order_Clearing (String str){
		// Unlike the other parsers, the reply here is a top-level array, with one ClearIng per
		// element. An empty array gives an empty list. One bad element nulls the whole list,
		// dropping entries already parsed.
		List<ClearIng> oOrder = null;
    	JSONArray router = null;
    	try {
    		if(str != null && !str.equals("")){
    			router = new JSONArray(str);
	    		if(router != null){
	    			oOrder = new ArrayList<ClearIng>();
	    			for(int i=0;i<router.length();i++){
	    				
	    				JSONObject jsonObject2 = router.getJSONObject(i);
	    				
	    				ClearIng oInfo = new ClearIng();
		    			oInfo.setClearMoney(jsonObject2.getString("clearMoney"));
		    			oInfo.setHdfkMoneyAll(jsonObject2.getString("hdfkMoneyAll"));
		    			oInfo.setHdfkNumAll(jsonObject2.getString("hdfkNumAll"));
		    			oInfo.setLineMoneyAll(jsonObject2.getString("lineMoneyAll"));
		    			oInfo.setLineNumAll(jsonObject2.getString("lineNumAll"));
		    			oInfo.setOrderMoneyAll(jsonObject2.getString("orderMoneyAll"));
		    			// orderNumAll is the only integer field; the other money and count fields
		    			// stay strings.
		    			oInfo.setOrderNumAll(jsonObject2.getInt("orderNumAll"));
		    			oInfo.setRiderName(jsonObject2.getString("riderName"));
		    			oInfo.setRiderid(jsonObject2.getString("riderid"));
		    			oOrder.add(oInfo);
	    			}
	    			
	    		}
    		}
		} catch (JSONException e) {
			e.printStackTrace();
			oOrder = null;
		}
		return oOrder;
	}
	
	
	//获取订单详情JS标签
    public static String get_Order_JS(String jsonString){
    	// Same lookup as statusChange: returns "detail" or null.
    	String abc = null;
    	JSONObject router = null;
    	try {
    		if(jsonString != null && !jsonString.equals("")){
	    		router = new JSONObject(jsonString);
	    		if(router != null){
	    			String time = router.getString("detail");
	    			abc = time;
	    		}
    		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return abc;
    	
    }
	
	//获取历史记录表格
	public static List<ListShopName> get_History(String jsonString){
		/**获取订单的标签和里面包含的订单号*/
		List<ListShopName> oShopName = null;
		
    	// Produces a one-element list whose ListShopName carries "orderAllNum" as its count. From
    	// the "data" array it adds one ShopName per order with id, shop order number and amount.
    	// Three timestamps are mapped to time1, time2 and time3 in the order wait, complete, send.
    	// Any failure returns null.
    	JSONObject router = null;
    	try {

    		if(jsonString != null && !jsonString.equals("")){
    			router = new JSONObject(jsonString);
	    		if(router != null && !router.equals("")){
	    			oShopName = new ArrayList<ListShopName>();
	    			ListShopName oShopName2 = new ListShopName();
	    			Log.d("oShop11111ssssssssssssssssss", router.getString("orderAllNum")+"null");
	    			oShopName2.setNum(router.getString("orderAllNum"));
	    			JSONArray faa = new JSONArray(router.getString("data"));
	    			if(faa != null && !faa.equals("")){
	    				List<ShopName> oShop3 = new ArrayList<ShopName>();
		    			for(int i=0;i<faa.length();i++){
		    			JSONObject jsonObject = faa.getJSONObject(i);
		    			ShopName oName = new ShopName();
		    			oName.setShopNameId(jsonObject.getString("orderid"));
		    			oName.setShopNamenum(jsonObject.getString("shopordernum"));
		    			oName.setShopNameOrderamount(jsonObject.getString("orderamount"));
		    			oName.setShopNametime1(jsonObject.getString("waitTime"));
		    			oName.setShopNametime2(jsonObject.getString("completeTime"));
		    			oName.setShopNametime3(jsonObject.getString("sendTime"));
		    			oShop3.add(oName);
	    			}
		    			oShopName2.setoList(oShop3);
	    			}
	    			oShopName.add(oShopName2);
	    			
    			}
    		}
		} catch (JSONException e) {
			e.printStackTrace();
			oShopName = null;
		}
		Log.d("oShopName", "" + oShopName);
		return oShopName;
	}
	
	
	//获取历史纪录轨迹并且获取轨迹的key
	public static List<Track> get_Histroy_Track (String jsonString){
		
		// Wraps "startTime", "endTime" and "baiduTrackKey" in one Track. The list is created
		// before the keys are read and is not reset in the catch. So a missing key yields an empty
		// list rather than null, and callers can receive either.
		List<Track> oList = null;
		JSONObject route = null;
		try {
			
			if(jsonString != null && !jsonString.equals("")){
				route = new JSONObject(jsonString);
				if(route != null){
					oList = new ArrayList<Track>();
					Track oTrack = new Track();
					oTrack.setStartTime(route.getString("startTime"));
					oTrack.setEndTime(route.getString("endTime"));
					oTrack.setBaiDuKey(route.getString("baiduTrackKey"));//获取轨迹的key
					oList.add(oTrack);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return oList;
	}
	
	
	
	
	//JSON解析历史页面的骑手key
	public static List<TrackInfo> getShopNameHistroy (String jsonString){
		// Returns one TrackInfo holding "rider_baidu_track_key" and, from "data", a ShopName per
		// rider. In each ShopName the id field receives "riderid", the people field "riderName"
		// and the num field "rider_key". As with get_Histroy_Track, a missing key after the list
		// is created leaves an empty list instead of null.
		List<TrackInfo> oTrackInfo = null;
    	JSONObject router = null;
    	try {
    		if(jsonString != null && !jsonString.equals("")){
	    		router = new JSONObject(jsonString);
	    		if(router != null){
	    			oTrackInfo = new ArrayList<TrackInfo>();
	    			TrackInfo oTInfo = new TrackInfo();
	    			JSONArray jsonArray = new JSONArray(router.getString("data"));
	    			List<ShopName> oName = null;
	    			if(jsonArray != null){
	    				oName = new ArrayList<ShopName>();
	    				for(int i=0;i<jsonArray.length();i++){
	    					JSONObject jsonObject = jsonArray.getJSONObject(i);
	    					ShopName oShopName = new ShopName();
	    					oShopName.setShopNameId(jsonObject.getString("riderid"));
	    					oShopName.setShopnamepeople(jsonObject.getString("riderName"));
	    					oShopName.setShopNamenum(jsonObject.getString("rider_key"));
	    					oName.add(oShopName);
	    				}
	    			}
	    			oTInfo.setoName(oName);
	    			oTInfo.setRider_baidu_track_key(router.getString("rider_baidu_track_key"));
        			oTrackInfo.add(oTInfo);
    			}
    		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return oTrackInfo;
		
	}
	

}
