/*
 * Drains the stream in 1024-byte chunks into a byte buffer and decodes it as UTF-8 only once, at
 * the end.
 */
package model.global;

import java.io.ByteArrayOutputStream;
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
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			while ((has = is.read(buffer)) != -1) {
				sb.write(buffer, 0, has);
			}
			// Decoding all collected bytes at once keeps a multibyte character that was split
			// across two chunks intact. The stream is closed in finally, and on IOException the
			// result is null.
			info = sb.toString("UTF-8");
			return info;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
