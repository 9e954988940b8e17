/*
 * A plain holder for one rider's settlement totals. ClearingAdapter reads each value into a list
 * row and uses riderid when a settlement is confirmed. Every value except the order count is kept
 * as text and is never parsed or checked here.
 */
package model.helper;

public class ClearIng {
	/**
	 * ClearingAdapter posts this as the riderid parameter and also feeds it into the MD5 security
	 * code.
	 */
	private String riderid;
	private String riderName;
	/**
	 * This is the only numeric total. If it is never set it defaults to 0, so the row shows 0
	 * followed by the unit.
	 */
	private int orderNumAll;
	private String orderMoneyAll;
	private String hdfkNumAll;
	private String hdfkMoneyAll;
	private String lineNumAll;
	private String lineMoneyAll;
	/**
	 * This is shown in the all_price view. If it is null, string concatenation makes the row read
	 * null followed by the unit.
	 */
	private String clearMoney;
	public String getRiderid() {
		return riderid;
	}
	public void setRiderid(String riderid) {
		this.riderid = riderid;
	}
	public String getLineMoneyAll() {
		return lineMoneyAll;
	}
	public void setLineMoneyAll(String lineMoneyAll) {
		this.lineMoneyAll = lineMoneyAll;
	}
	public String getLineNumAll() {
		return lineNumAll;
	}
	public void setLineNumAll(String lineNumAll) {
		this.lineNumAll = lineNumAll;
	}
	public String getHdfkMoneyAll() {
		return hdfkMoneyAll;
	}
	public void setHdfkMoneyAll(String hdfkMoneyAll) {
		this.hdfkMoneyAll = hdfkMoneyAll;
	}
	public String getHdfkNumAll() {
		return hdfkNumAll;
	}
	public void setHdfkNumAll(String hdfkNumAll) {
		this.hdfkNumAll = hdfkNumAll;
	}
	public int getOrderNumAll() {
		return orderNumAll;
	}
	public void setOrderNumAll(int orderNumAll) {
		this.orderNumAll = orderNumAll;
	}
	public String getOrderMoneyAll() {
		return orderMoneyAll;
	}
	public void setOrderMoneyAll(String orderMoneyAll) {
		this.orderMoneyAll = orderMoneyAll;
	}
	public String getRiderName() {
		return riderName;
	}
	public void setRiderName(String riderName) {
		this.riderName = riderName;
	}
	public String getClearMoney() {
		return clearMoney;
	}
	public void setClearMoney(String clearMoney) {
		this.clearMoney = clearMoney;
	}
	
}
