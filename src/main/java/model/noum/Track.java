/*
 * Holds one history-track query: start and end times kept as strings, plus the rider's key. The
 * tests show baiDuKey filled from the JSON key "baiduTrackKey".
 */
package model.noum;

public class Track {
	private String startTime;
	private String endTime;
	private String baiDuKey;
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getBaiDuKey() {
		return baiDuKey;
	}
	public void setBaiDuKey(String baiDuKey) {
		this.baiDuKey = baiDuKey;
	}
}
