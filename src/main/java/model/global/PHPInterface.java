/*
 * Fetches data from the server over HTTP GET and converts the replies into model objects. Public
 * methods build a URL by appending arguments to a Config prefix and call a private fetch helper.
 * They then map JSON keys onto Version, Deliveryman, ShopName or Order. Each helper opens a fresh
 * DefaultHttpClient and shuts it down in finally, so no connection is reused between calls. Calls
 * block on the network, so they must run off the main thread, where Android forbids network I/O.
 */
package model.global;

import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import model.noum.Deliveryman;
import model.noum.Order;
import model.noum.ShopName;
import model.noum.Version;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用接口
 */
public class PHPInterface {
	
	/**
	 * 获取返回的json字符串 
	 * @param url  URL地址
	 * @return 返回的json字符串
	 */
	private static String getString(String url) {
		// Reads the body one char at a time as UTF-8. The content length only sizes the buffer,
		// and an unknown length of -1 falls back to 10000. Returns null when the request or the
		// read fails.
		String rtnString  = null ;
        DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams()); 
        HttpGet getMethod = new HttpGet( url );
        try {    
            HttpResponse httpResponse = httpclient.execute(getMethod); 
            HttpEntity entity = httpResponse.getEntity(); 
            // getContentLength gives -1 when the server sends no length header, which the fallback
            // below covers.
            int nLen = (int) entity.getContentLength() ;
            if (nLen < 0) nLen = 10000 ;
            StringBuffer sb = new StringBuffer(nLen);
            try{
            	InputStreamReader ir = new InputStreamReader(entity.getContent(),"UTF-8");
            	int ch ;
            	while ( (ch = ir.read()) != -1) {
            		sb.append((char)ch);
            	}
            } catch( UnsupportedEncodingException e) {
            	System.out.println("获取Json时出错UnsupportedEncodingException" );
            	return rtnString ;
            } catch( IllegalStateException e) {
            	System.out.println("获取Json时出错IllegalStateException" );
            	return rtnString ;
            } catch( IOException e) {
            	System.out.println("获取Json时出错IOException" );
            	return rtnString ;
            }
            rtnString = sb.toString();
        } catch ( Exception e) {  
           System.out.println("获取Json时出错");  
        } finally {
            // finally runs on every path, including the early returns, so the request and client
            // are always released.
            getMethod.abort();
            httpclient.getConnectionManager().shutdown();
        }

        return rtnString ;
	}

	
	/**
	 * 获取指定URL的json对象
	 * @param strURL  取得json对象的URL
	 * @return 返回得到的Json对象
	 */
	private static JSONObject getJson( String strURL ) {
		// Reads the body in chunks of at most nLen-1 chars into a buffer sized from the content
		// length. It parses the text as a JSONObject only after the connection is closed. Example:
		// a 500-char reply uses a 500-char buffer and needs two reads, 499 then 1. Any network,
		// read or parse failure gives null.
		String rtnString  = null ;
        DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams()); 
        HttpGet getMethod = new HttpGet( strURL );
        try {    
            HttpResponse httpResponse = httpclient.execute(getMethod); 
            HttpEntity entity = httpResponse.getEntity(); 
            int nLen = (int) entity.getContentLength() ;
            if (nLen < 0) nLen = 10000 ;
            StringBuffer sb = new StringBuffer(nLen);
            try{
            	InputStreamReader ir = new InputStreamReader(entity.getContent(),"UTF-8");
            	char[] dat = new char[nLen] ;
            	int n ; 
            	while( (n = ir.read(dat, 0, nLen-1)) > 0 )
            		sb.append(dat , 0 , n);
            }
            catch( UnsupportedEncodingException e) {
            	System.out.println("获取Json时出错UnsupportedEncodingException" );
            	return null ;
            }
            catch( IllegalStateException e) {
            	System.out.println("获取Json时出错IllegalStateException" );
            	return null ;
            }
            catch( IOException e) {
            	System.out.println("获取Json时出错IOException" );
            	return null ;
            }
            rtnString = sb.toString();
        } catch ( Exception e) {  
           System.out.println("获取Json时出错");  
           return null ;
        } finally {
            getMethod.abort();
            httpclient.getConnectionManager().shutdown();
        }
        
        JSONObject result = null ;
        try {
        	result = new JSONObject(rtnString);
		} catch (Exception e) {
			result = null ;
		}
        return result ;
	}
	
	/**
	 * Buffer  发送URL格式字串,返回JSONArray
	 * @param strURL  取得json对象的URL
	 * @return 返回得到的Json对象
	 */
	private static JSONArray getJsonArray( String strURL ) {
		// Same fetch as getJson, but the text is parsed as a JSONArray, so a reply that is an
		// object gives null.
		String rtnString  = null ;
        DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams()); 
        HttpGet getMethod = new HttpGet( strURL );
        try {    
            HttpResponse httpResponse = httpclient.execute(getMethod); 
            HttpEntity entity = httpResponse.getEntity(); 
            int nLen = (int) entity.getContentLength() ;
            if (nLen < 0) nLen = 10000 ;
            StringBuffer sb = new StringBuffer(nLen);
            try{
            	InputStreamReader ir = new InputStreamReader(entity.getContent(),"UTF-8");
            	char[] dat = new char[nLen] ;
            	int n ; 
            	while( (n = ir.read(dat, 0, nLen-1)) > 0 )
            		sb.append(dat , 0 , n);
            }
            catch( UnsupportedEncodingException e) {
            	System.out.println("获取Json时出错UnsupportedEncodingException" );
            	return null ;
            }
            catch( IllegalStateException e) {
            	System.out.println("获取Json时出错IllegalStateException" );
            	return null ;
            }
            catch( IOException e) {
            	System.out.println("获取Json时出错IOException" );
            	return null ;
            }
            rtnString = sb.toString();
        } catch ( Exception e) {  
           System.out.println("获取Json时出错");  
           return null ;
        } finally {
            getMethod.abort();
            httpclient.getConnectionManager().shutdown();
        }
        
        JSONArray result = null ;
        try {
        	result = new JSONArray(rtnString);
		} catch (Exception e) {
			result = null ;
		}
        return result ;
	}
	
	/**
	 * 获取Android最新版本号.
	 * @param appId
	 * @return  获取失败返回null,否则返回获取到的对象
	 * @throws Exception 
	 */
	public static Version getAndroidVersion(String appId) throws Exception {
		// Appends appId to the version prefix and expects a "result" object with "version" and
		// "detail". A failed fetch returns null, but a reply missing those keys throws
		// JSONException to the caller.
		String api = Config.getAndroidNum ;
		Version clientVersion = null;

		JSONObject trip = getJson (api + appId);
		if (trip != null) {
			JSONObject result = trip.getJSONObject("result");
			clientVersion = new Version();
			clientVersion.setVersion(result.getString("version"));
			clientVersion.setDetail(result.getString("detail"));
		}
		return clientVersion;
		
	}
	

	/**
	 * 骑手登陆
	 * @param phone 手机号
	 * @param password 密码
	 * @return 骑手信息,请求失败返回null
	 */
	public static Deliveryman deliverymanLogin(String phone,String password) {
		// Appends the URL-encoded phone and a password parameter to the login prefix. Returns null
		// if encoding or the fetch fails, or if any expected key is absent. "ismanager" must be
		// numeric because it is read with getInt.
		Deliveryman oDeliveryman = new Deliveryman();
		String api = Config.getLoginNum ;
		JSONObject trip = null;
		try {
			// Both values are encoded as UTF-8, so characters such as & or + cannot break the
			// query.
			api += URLEncoder.encode(phone, "UTF-8")+"&password="+URLEncoder.encode(password, "UTF-8");
			trip = getJson(api);
			
			if(trip == null){
				return null;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
		
		
		Log.d("sadaasdasdsada", ""+trip);
		
		/**     
		 *   id
		             * name
		 *             shopname
		 *             tel
		 *             shopid
		 *             ismanager
		 *             rider_baidu_track_key   
		 */
		try {
			oDeliveryman.setId(trip.getString("id"));
			oDeliveryman.setName(trip.getString("name"));
			oDeliveryman.setShopname(trip.getString("shopname"));
			oDeliveryman.setTel(trip.getString("tel"));
			oDeliveryman.setShopid(trip.getString("shopid"));
			
			oDeliveryman.setIsmanager(trip.getInt("ismanager"));
			
			oDeliveryman.setRider_baidu_track_key(trip.getString("rider_baidu_track_key"));
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}


		return oDeliveryman;
	}
	
	
	/**获取商家的名称和订单状态,显示在首页
	 * @param shopid
	 * @return
	 */
	public static List<ShopName> getShopList(String shopid){
		// Returns null when the fetch fails. Each array element becomes a ShopName with the order
		// id and shop order number. A malformed element is skipped inside the loop, so the list
		// can be shorter than the array.
		List<ShopName> oListShopName = null;
		String api = Config.getShopListNum;
		JSONArray jsonArray = getJsonArray(api+shopid);
		
		
		
		if(jsonArray == null){
			return oListShopName;
		}
		oListShopName = new ArrayList<ShopName>();
		for(int i=0;i<jsonArray.length();i++){
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ShopName oShopName = new ShopName();
				oShopName.setShopNameId(jsonObject.getString("orderid"));
				oShopName.setShopNamenum(jsonObject.getString("shopordernum"));
				
				oListShopName.add(oShopName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		return oListShopName;
		
		
	}
	
	
	
	/**获取订单列表
	 * @param DeliverymanId
	 * @return
	 */
	public static Order[] getOrderList(String DeliverymanId){
		// The rider id is appended without encoding. An array of n elements gives an Order[n], and
		// an empty array gives a zero-length array, not null. Unlike getShopList, one malformed
		// element makes the whole call return null.
		String api = Config.getOrderListNum ;
		api += DeliverymanId ;
		JSONArray jsonArray = getJsonArray(api);
		if(jsonArray == null || jsonArray.equals("")){
			return null;
		}else{
			Order[] oOrder = new Order[jsonArray.length()];
			for(int i=0;i<jsonArray.length();i++){
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					oOrder[i] = new Order();
					oOrder[i].setId(jsonObject.getString("orderid"));
					oOrder[i].setName(jsonObject.getString("customname"));
					oOrder[i].setTel(jsonObject.getString("customtel"));
					oOrder[i].setAddress(jsonObject.getString("customaddress"));
					oOrder[i].setShopNum(jsonObject.getString("shopnum"));
					oOrder[i].setStateId(jsonObject.getString("stateid"));
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
				
				
				
			}
			
			return oOrder;
		}
		
	}
	

}
