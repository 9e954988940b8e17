/*
 * Holds the logged-in rider's profile as plain fields, with no logic. DeliverymanInfoPage shows
 * name, shopname and tel in its labels and passes id as the "EE" and "LL" extras. ismanager is an
 * int, and the ids and the track key are strings.
 */
package model.noum;

public class Deliveryman {
	private String id;
	private String name;
	private String shopname;
	private String tel;
	private String shopid;
	private int ismanager;
	private String rider_baidu_track_key;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	public int getIsmanager() {
		return ismanager;
	}
	public void setIsmanager(int ismanager) {
		this.ismanager = ismanager;
	}
	public String getRider_baidu_track_key() {
		return rider_baidu_track_key;
	}
	public void setRider_baidu_track_key(String rider_baidu_track_key) {
		this.rider_baidu_track_key = rider_baidu_track_key;
	}
}
