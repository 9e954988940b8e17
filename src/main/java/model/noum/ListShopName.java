/*
 * Pairs a String num with a list of ShopName entries. The list reference is stored and returned
 * exactly as given.
 */
package model.noum;

import java.util.List;

public class ListShopName {
	private String num;
	private List<ShopName> oList;
	public List<ShopName> getoList() {
		return oList;
	}
	public void setoList(List<ShopName> oList) {
		this.oList = oList;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	
	

}
