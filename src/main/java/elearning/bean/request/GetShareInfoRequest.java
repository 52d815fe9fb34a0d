/*
 * Carries the content id and type for a share info call, with a school id and an optional video
 * start and end time.
 */
package elearning.bean.request;

/**
 * 获取分享信息请求
 */
public class GetShareInfoRequest {

	private String contentId;

	private Integer contentType;

	private Integer schoolId;

	private Integer videoEndTime;

	private Integer videoStartTime;

	public String getContentId() {
		return contentId;
	}

	public Integer getContentType() {
		return contentType;
	}

	public Integer getSchoolId() {
		return schoolId;
	}

	public Integer getVideoEndTime() {
		return videoEndTime;
	}

	public Integer getVideoStartTime() {
		return videoStartTime;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setContentType(Integer contentType) {
		this.contentType = contentType;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}

	public void setVideoEndTime(Integer videoEndTime) {
		this.videoEndTime = videoEndTime;
	}

	public void setVideoStartTime(Integer videoStartTime) {
		this.videoStartTime = videoStartTime;
	}

	/**
	 * Sets schoolId to 0 rather than leaving it null; the two video times stay null.
	 */
	public GetShareInfoRequest(String contentId, int contentType) {
		this.schoolId = 0;
		this.contentId = contentId;
		this.contentType = contentType;
	}

	/**
	 * Leaves every field null, including schoolId, unlike the two-argument constructor.
	 */
	public GetShareInfoRequest() {
	}
}
