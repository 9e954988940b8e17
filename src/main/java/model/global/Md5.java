/*
 * Turns a string into the lowercase hex MD5 digest of its UTF-8 bytes.
 */
package model.global;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class Md5 {

	/**
	 * @return 32位小写十六进制的MD5值(UTF-8字节)
	 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The & 0xff mask makes the byte unsigned, so -1 prints as "ff". %02x pads, so
				// 0x0a prints as "0a", giving 32 characters in total.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are required on every Java platform, so this only wraps the checked
			// exceptions.
			throw new IllegalStateException(e);
		}
	}
}
