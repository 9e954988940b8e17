/*
 * Gson fills status and entities by reflection from the JSON fields of the same names. The nested
 * classes are static so Gson can create them. getRealtimePoint turns each entity's location into a
 * LatLng.
 */
package model.global;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 鹰眼实时位置(entity列表)的JSON结构,由GsonService解析
 */
public class RealtimeTrackData {

	private int status;
	private List<Entities> entities;

	public int getStatus() {
		return status;
	}

	public List<Entities> getEntities() {
		return entities;
	}

	/**
	 * 每个entity的实时坐标,顺序与getEntities()一致
	 */
	public List<LatLng> getRealtimePoint() {
		// A null entities list gives an empty result rather than null.
		List<LatLng> points = new ArrayList<LatLng>();
		if (entities != null) {
			for (Entities entity : entities) {
				// location为[经度, 纬度]
				double[] location = entity.realtime_point.location;
				// Swaps the pair: for example, [121.5, 31.2] becomes LatLng(31.2, 121.5).
				points.add(new LatLng(location[1], location[0]));
			}
		}
		return points;
	}

	public static class Entities {
		private String entity_name;
		private RealtimePoint realtime_point;

		public String getEntity_name() {
			return entity_name;
		}
	}

	public static class RealtimePoint {
		private double[] location;
	}
}
