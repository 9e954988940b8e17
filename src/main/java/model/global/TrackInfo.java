/*
 * Pairs a rider's track key with the rows shown in a list. JsonUtil.getShopNameHistroy fills it,
 * putting each rider's id, name and key into a ShopName. The list is stored by reference, not
 * copied.
 */
package model.global;

import java.util.List;

import model.noum.ShopName;

public class TrackInfo {
	
	//区分骑手的Key
	private String rider_baidu_track_key;
	//商家列表返回的信息(用于显示在listview中)
	private List<ShopName> oName;
	
	/**
	 * @return the rider_baidu_track_key
	 */
	public String getRider_baidu_track_key() {
		return rider_baidu_track_key;
	}
	/**
	 * @param rider_baidu_track_key the rider_baidu_track_key to set
	 */
	public void setRider_baidu_track_key(String rider_baidu_track_key) {
		this.rider_baidu_track_key = rider_baidu_track_key;
	}
	/**
	 * @return the oName
	 */
	public List<ShopName> getoName() {
		return oName;
	}
	/**
	 * @param oName the oName to set
	 */
	public void setoName(List<ShopName> oName) {
		this.oName = oName;
	}

	
}
