/*
 * One food line of an order, with every value kept as a string exactly as received. productnum is
 * filled from the JSON key "num", so the field names here need not match the JSON keys.
 */
package model.global;

public class FoodInfo {
	private String productname;
	private String productnum;
	private String productprice;
	private String unit;
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getProductnum() {
		return productnum;
	}
	public void setProductnum(String productnum) {
		this.productnum = productnum;
	}
	public String getProductprice() {
		return productprice;
	}
	public void setProductprice(String productprice) {
		this.productprice = productprice;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
}
