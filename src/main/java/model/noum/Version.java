/*
 * Holds a version string and its detail text, with no comparison logic.
 */
package model.noum;

public class Version {
	private String version;
	private String detail;
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
}
