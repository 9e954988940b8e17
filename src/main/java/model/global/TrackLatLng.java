/*
 * Holds a private list of Double values with no constructor or accessors, so the field stays null.
 */
package model.global;

import java.util.List;

public class TrackLatLng {

	private List<Double> oList;
	
}
