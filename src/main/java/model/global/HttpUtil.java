/*
 * Sends form-encoded POSTs to paths under Config.serverAddress, using a fresh DefaultHttpClient
 * per call. It returns the body as UTF-8 text, or null on failure. The call blocks, so callers run
 * it off the main thread, as DeliverymanInfoPage does.
 */
package model.global;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;

/**
 * POST请求接口
 */
public class HttpUtil {

	/**
	 * 以表单方式POST参数
	 * @param path 接口路径(相对于Config.serverAddress)
	 * @param params 参数,List类型的值逐项发送
	 * @return 返回的字符串,请求失败返回null
	 */
	public static String doPost(String path, Map<String, Object> params) {
		DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
		HttpPost postMethod = new HttpPost(Config.serverAddress + path);
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// A List value becomes repeated keys: for example, {"ids": [1, 2]} is sent as
			// ids=1&ids=2. Other values pass through String.valueOf, so a null value is sent as
			// "null".
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getValue() instanceof List) {
					for (Object item : (List<?>) entry.getValue()) {
						pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(item)));
					}
				} else {
					pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
				}
			}
			postMethod.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpResponse httpResponse = httpclient.execute(postMethod);
			// Every status other than 200 gives null, which callers cannot tell apart from a
			// network failure.
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} catch (Exception e) {
			System.out.println("POST请求出错");
			return null;
		} finally {
			// The finally block runs after the body has been read into the return value. Each call
			// then shuts down its own connection manager.
			postMethod.abort();
			httpclient.getConnectionManager().shutdown();
		}
	}
}
