/*
 * Holds a rider's delivery collection summary as three groups: successful sends, all sends and
 * failed (defeat) sends. Each group has a total count kept as an int, a total amount, and count
 * and amount pairs split into Line and Offline parts. Apart from the group counts, every value is
 * kept as text. A separate hand-in amount sits outside the groups. The class only stores what it
 * is given: nothing here computes, parses or checks that the Line and Offline parts add up to a
 * group's total.
 */
package model.helper;

public class Collect {
	/**
	 * A standalone amount that is not part of any of the three groups. It is kept as text exactly
	 * as set.
	 */
	private String riderHandinMoney;
	/**
	 * The successful-sends group starts here. Its count is an int that defaults to 0 when unset,
	 * while the group's amount and its Line and Offline parts are Strings that stay null until
	 * set.
	 */
	private int sendSuccessOrderNum;
	private String sendSuccessOrderMoney;
	private String sendSuccessOrderNumLine;
	private String sendSuccessOrderMoneyLine;
	private String sendSuccessOrderNumOffline;
	private String sendSuccessOrderMoneyOffline;
	/**
	 * The all-sends group follows the same layout as the success group: an int count, then a total
	 * amount and Line and Offline counts and amounts kept as text.
	 */
	private int sendOrderNum;
	private String sendOrderMoney;
	private String sendOrderNumLine;
	private String sendOrderMoneyLine;
	private String sendOrderNumOffline;
	private String sendOrderMoneyOffline;
	/**
	 * The failed-sends group uses the same six-field layout, so code that reads one group can read
	 * the others by swapping the Success, plain or Defeat part of the accessor name.
	 */
	private int sendDefeatOrderNum;
	private String sendDefeatOrderMoney;
	private String sendDefeatOrderNumLine;
	private String sendDefeatOrderMoneyLine;
	private String sendDefeatOrderNumOffline;
	private String sendDefeatOrderMoneyOffline;
	/**
	 * The accessors only copy values in and out. There is no rounding, number formatting or null
	 * handling, so callers must convert the String amounts themselves before doing any arithmetic.
	 */
	public String getRiderHandinMoney() {
		return riderHandinMoney;
	}
	public void setRiderHandinMoney(String riderHandinMoney) {
		this.riderHandinMoney = riderHandinMoney;
	}
	public int getSendSuccessOrderNum() {
		return sendSuccessOrderNum;
	}
	public void setSendSuccessOrderNum(int sendSuccessOrderNum) {
		this.sendSuccessOrderNum = sendSuccessOrderNum;
	}
	public String getSendSuccessOrderMoney() {
		return sendSuccessOrderMoney;
	}
	public void setSendSuccessOrderMoney(String sendSuccessOrderMoney) {
		this.sendSuccessOrderMoney = sendSuccessOrderMoney;
	}
	public String getSendSuccessOrderNumLine() {
		return sendSuccessOrderNumLine;
	}
	public void setSendSuccessOrderNumLine(String sendSuccessOrderNumLine) {
		this.sendSuccessOrderNumLine = sendSuccessOrderNumLine;
	}
	public String getSendSuccessOrderMoneyLine() {
		return sendSuccessOrderMoneyLine;
	}
	public void setSendSuccessOrderMoneyLine(String sendSuccessOrderMoneyLine) {
		this.sendSuccessOrderMoneyLine = sendSuccessOrderMoneyLine;
	}
	public String getSendSuccessOrderNumOffline() {
		return sendSuccessOrderNumOffline;
	}
	public void setSendSuccessOrderNumOffline(String sendSuccessOrderNumOffline) {
		this.sendSuccessOrderNumOffline = sendSuccessOrderNumOffline;
	}
	public String getSendSuccessOrderMoneyOffline() {
		return sendSuccessOrderMoneyOffline;
	}
	public void setSendSuccessOrderMoneyOffline(String sendSuccessOrderMoneyOffline) {
		this.sendSuccessOrderMoneyOffline = sendSuccessOrderMoneyOffline;
	}
	public int getSendOrderNum() {
		return sendOrderNum;
	}
	public void setSendOrderNum(int sendOrderNum) {
		this.sendOrderNum = sendOrderNum;
	}
	public String getSendOrderMoney() {
		return sendOrderMoney;
	}
	public void setSendOrderMoney(String sendOrderMoney) {
		this.sendOrderMoney = sendOrderMoney;
	}
	public String getSendOrderNumLine() {
		return sendOrderNumLine;
	}
	public void setSendOrderNumLine(String sendOrderNumLine) {
		this.sendOrderNumLine = sendOrderNumLine;
	}
	public String getSendOrderMoneyLine() {
		return sendOrderMoneyLine;
	}
	public void setSendOrderMoneyLine(String sendOrderMoneyLine) {
		this.sendOrderMoneyLine = sendOrderMoneyLine;
	}
	public String getSendOrderNumOffline() {
		return sendOrderNumOffline;
	}
	public void setSendOrderNumOffline(String sendOrderNumOffline) {
		this.sendOrderNumOffline = sendOrderNumOffline;
	}
	public String getSendOrderMoneyOffline() {
		return sendOrderMoneyOffline;
	}
	public void setSendOrderMoneyOffline(String sendOrderMoneyOffline) {
		this.sendOrderMoneyOffline = sendOrderMoneyOffline;
	}
	public int getSendDefeatOrderNum() {
		return sendDefeatOrderNum;
	}
	public void setSendDefeatOrderNum(int sendDefeatOrderNum) {
		this.sendDefeatOrderNum = sendDefeatOrderNum;
	}
	public String getSendDefeatOrderMoney() {
		return sendDefeatOrderMoney;
	}
	public void setSendDefeatOrderMoney(String sendDefeatOrderMoney) {
		this.sendDefeatOrderMoney = sendDefeatOrderMoney;
	}
	public String getSendDefeatOrderNumLine() {
		return sendDefeatOrderNumLine;
	}
	public void setSendDefeatOrderNumLine(String sendDefeatOrderNumLine) {
		this.sendDefeatOrderNumLine = sendDefeatOrderNumLine;
	}
	public String getSendDefeatOrderMoneyLine() {
		return sendDefeatOrderMoneyLine;
	}
	public void setSendDefeatOrderMoneyLine(String sendDefeatOrderMoneyLine) {
		this.sendDefeatOrderMoneyLine = sendDefeatOrderMoneyLine;
	}
	public String getSendDefeatOrderNumOffline() {
		return sendDefeatOrderNumOffline;
	}
	public void setSendDefeatOrderNumOffline(String sendDefeatOrderNumOffline) {
		this.sendDefeatOrderNumOffline = sendDefeatOrderNumOffline;
	}
	public String getSendDefeatOrderMoneyOffline() {
		return sendDefeatOrderMoneyOffline;
	}
	public void setSendDefeatOrderMoneyOffline(String sendDefeatOrderMoneyOffline) {
		this.sendDefeatOrderMoneyOffline = sendDefeatOrderMoneyOffline;
	}
	
}
