/*
 * Holds one order's detail as JsonUtil.get_Order_Content builds it: the food lines, the order info
 * as a list (the tests read index 0), and an image URL taken from the "alipayimg" key.
 */
package model.global;

import java.util.List;

public class DetailedInformation {
	private List<FoodInfo> foodInfo;
	private List<OrderInfo> orderInfo;
	private String url;
	public List<FoodInfo> getFoodInfo() {
		return foodInfo;
	}
	public void setFoodInfo(List<FoodInfo> foodInfo) {
		this.foodInfo = foodInfo;
	}
	public List<OrderInfo> getOrderInfo() {
		return orderInfo;
	}
	public void setOrderInfo(List<OrderInfo> orderInfo) {
		this.orderInfo = orderInfo;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
