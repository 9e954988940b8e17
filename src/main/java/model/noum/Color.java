/*
 * Holds one String value, stored in a field named Color, through a getter and setter.
 */
package model.noum;

public class Color {
	private String Color;

	public String getColor() {
		return Color;
	}

	public void setColor(String color) {
		Color = color;
	}
	
	

}
