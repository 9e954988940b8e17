/*
 * Holds one order row for the history list. HistroyAdapter shows ShopNamenum after a # sign,
 * ShopNameOrderamount as the price text, and the three time strings in the num_time1 to num_time3
 * views. It posts ShopNameId as orderid to fetch that order's track. Every value is kept as text.
 */
package model.noum;

public class ShopName {
	/**
	 * HistroyAdapter also writes this value to the debug log under the tag orderid before sending
	 * it.
	 */
	private String ShopNameId;
	private String ShopNamenum;
	private String ShopNameOrderamount;
	/**
	 * The three times are stored as text ready for display, and nothing here parses or orders
	 * them.
	 */
	private String ShopNametime1;
	private String ShopNametime2;
	private String ShopNametime3;
	private String Shopnamepeople;
	
	
	public String getShopNametime1() {
		return ShopNametime1;
	}
	public void setShopNametime1(String shopNametime1) {
		ShopNametime1 = shopNametime1;
	}
	public String getShopNametime2() {
		return ShopNametime2;
	}
	public void setShopNametime2(String shopNametime2) {
		ShopNametime2 = shopNametime2;
	}
	public String getShopNametime3() {
		return ShopNametime3;
	}
	public void setShopNametime3(String shopNametime3) {
		ShopNametime3 = shopNametime3;
	}
	public String getShopnamepeople() {
		return Shopnamepeople;
	}
	public void setShopnamepeople(String shopnamepeople) {
		Shopnamepeople = shopnamepeople;
	}
	public String getShopNameOrderamount() {
		return ShopNameOrderamount;
	}
	public void setShopNameOrderamount(String shopNameOrderamount) {
		ShopNameOrderamount = shopNameOrderamount;
	}
	public String getShopNameId() {
		return ShopNameId;
	}
	public void setShopNameId(String shopNameId) {
		ShopNameId = shopNameId;
	}
	public String getShopNamenum() {
		return ShopNamenum;
	}
	public void setShopNamenum(String shopNamenum) {
		ShopNamenum = shopNamenum;
	}
	
	

}
