/*
 * Names a live lesson and a schedule by string ids, with a school id, for a live status call.
 */
package elearning.bean.request;

/**
 * 获取直播状态请求
 */
public class LiveStatusRequest {

	private String liveLessonId;

	private String scheduleId;

	private int schoolId;

	public String getLiveLessonId() {
		return liveLessonId;
	}

	public String getScheduleId() {
		return scheduleId;
	}

	public Integer getSchoolId() {
		return schoolId;
	}

	public void setLiveLessonId(String liveLessonId) {
		this.liveLessonId = liveLessonId;
	}

	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}

	/**
	 * Unboxes into the int field, so passing null throws NullPointerException.
	 */
	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}
}
