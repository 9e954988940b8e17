package model.global;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {
	/**
	 * 用于将输入流转化成字符串
	 * 
	 * @param is InputStream输出流
	 * @return 转化后的字符串
	 */
	public static String inputToString(InputStream is) {
		String info = null;
		try {
			byte[] buffer = new byte[1024];
			int has = 0;
			StringBuilder sb = new StringBuilder();
			while ((has = is.read(buffer)) != -1) {
				sb.append(new String(buffer, 0, has));
			}
			is.close();
			info = sb.toString();
			return info;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}
}
