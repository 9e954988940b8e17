/*
 * Mirrors one loginl row. passward holds the value of the password column, and id is the
 * autoincrement key.
 */
package model.noum;

public class LogSql {
	private int id;
	private String num;
	private String passward;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getPassward() {
		return passward;
	}
	public void setPassward(String passward) {
		this.passward = passward;
	}
}
