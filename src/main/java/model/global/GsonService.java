/*
 * Wraps Gson so malformed JSON gives null instead of an exception. Callers must null-check the
 * result.
 */
package model.global;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonService {

	/**
	 * 解析JSON,无法解析时返回null
	 */
	public static <T> T parseJson(String jsonString, Class<T> clazz) {
		try {
			return new Gson().fromJson(jsonString, clazz);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
