/*
 * Plain holder for one order's header fields, all kept as text. JsonUtil.get_Order_Content fills
 * it from the "orderinfo" object and places a single instance in DetailedInformation.
 */
package model.global;

public class OrderInfo {
	
	
    /**
     * Comes from the "pay" key, separate from paymethod; both are stored unchanged.
     */
    private String pay;
    private String paymethod;//付款方式
    
	private String productaddress;//地址
	
	private String productorderid;//订单号
	/**
	 * Filled from "shopnum", while productorderid comes from "orderid".
	 */
	private String productshopnum;//单号
	private String productallprice;//价格
	private String productcustomname2;//联系人
	/**
	 * Filled from "customtel2", and the contact name from "customname2".
	 */
	private String productcustomtel;//电话
	
	/**
	 * Filled from "createtime" as received, with no parsing into a date.
	 */
	private String time;//下单时间

	
	
	public String getPay() {
		return pay;
	}
	public void setPay(String pay) {
		this.pay = pay;
	}
	public String getPaymethod() {
		return paymethod;
	}
	public void setPaymethod(String paymethod) {
		this.paymethod = paymethod;
	}
	public String getProductorderid() {
		return productorderid;
	}
	public void setProductorderid(String productorderid) {
		this.productorderid = productorderid;
	}
	public String getProductshopnum() {
		return productshopnum;
	}
	public void setProductshopnum(String productshopnum) {
		this.productshopnum = productshopnum;
	}
	public String getProductallprice() {
		return productallprice;
	}
	public void setProductallprice(String productallprice) {
		this.productallprice = productallprice;
	}

	public String getProductaddress() {
		return productaddress;
	}
	public void setProductaddress(String productaddress) {
		this.productaddress = productaddress;
	}
	public String getProductcustomtel() {
		return productcustomtel;
	}
	public void setProductcustomtel(String productcustomtel) {
		this.productcustomtel = productcustomtel;
	}
	public String getProductcustomname2() {
		return productcustomname2;
	}
	public void setProductcustomname2(String productcustomname2) {
		this.productcustomname2 = productcustomname2;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

	

	
	
	
	

}
