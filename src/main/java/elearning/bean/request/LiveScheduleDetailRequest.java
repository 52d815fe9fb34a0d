/*
 * Names a live schedule by school and serial number, with an int checkStatus.
 */
package elearning.bean.request;

/**
 * 直播回放详情
 */
public class LiveScheduleDetailRequest {

	private int schoolId;

	private String serialNum;

	private int checkStatus;

	public int getCheckStatus() {
		return checkStatus;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public String getSerialNum() {
		return serialNum;
	}

	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}

	/**
	 * checkStatus keeps the int default 0 here, so new LiveScheduleDetailRequest(5, s) holds the
	 * same values as the three-argument form called with checkStatus 0.
	 */
	public LiveScheduleDetailRequest(int schoolId, String serialNum) {
		this.schoolId = schoolId;
		this.serialNum = serialNum;
	}

	public LiveScheduleDetailRequest(int schoolId, String serialNum, int checkStatus) {
		this.schoolId = schoolId;
		this.serialNum = serialNum;
		this.checkStatus = checkStatus;
	}
}
