/*
 * A study session record queued for upload. It extends BaseStudyRecord with start and end times, a
 * position, plan and page ids, upload state, and the user's study-record key. getDuration and
 * isValidTime judge the time window, isUploading lets an in-flight flag lapse after a minute,
 * getRecordBuilder writes key fields as a query string, and clone copies a record onto a new
 * instance. The no-arg constructor, and therefore clone, reads the course detail from
 * LocalCacheUtils.
 */
package elearning.bean.request;

import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.utils.LocalCacheUtils;

public class StudyRecordUpload extends BaseStudyRecord {
	/**
	 * Read from the UserManager singleton when the object is built, so each record keeps the key
	 * that was current at creation; clone replaces it with the source record's key.
	 */
	private String studyRecordkey = UserManager.getInstance()
			.getStudyRecordKey();
	private int recordId;
	private boolean uploading;
	private long timestamp;
	private long endTime;
	private long startTime;
	private int position;
	private int userClassId;
	private int learnPlanId;
	private String serialNum;
	private int pageType;
	private int clientType;
	/* 0 waiting for upload, 1 uploaded */
	private int uploadStatus;

	public StudyRecordUpload(){
		super(LocalCacheUtils.getCourseDetailRequest());
	}

	public StudyRecordUpload(CourseDetailRequest courseDetailRequest) {
		super(courseDetailRequest);
	}

	public StudyRecordUpload(StudyRecordUpload studyRecordUpload) {
		super(studyRecordUpload);
	}

	@Override
	public long getDuration() {
		// Gives 0 unless the window is valid. For example, start 1000 and end 4000 give 3000,
		// while end 0, or end equal to start, gives 0.
		if (!isValidTime()) {
			return 0;
		}

		return endTime - startTime;
	}

	public int getClientType() {
		return clientType;
	}

	public int getUploadStatus() {
		return uploadStatus;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	/**
	 * Sets the content id from a numeric id, as its decimal string.
	 */
	public void setContentIntId(Integer contentId) {
		// String.valueOf on a null Integer resolves to the Object overload and stores the text
		// "null".
		setContentId(String.valueOf(contentId));
	}

	public void setUploadStatus(int uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getLearnPlanId() {
		return learnPlanId;
	}

	public int getPageType() {
		return pageType;
	}

	public int getPosition() {
		return position;
	}

	public String getRecordBuilder() {
		// Keys are appended in alphabetical order and values are not URL-encoded, for example
		// "classId=3&contentId=...&userClassId=7"; schoolId, position and serialNum are not part
		// of the string.
		StringBuilder strBuilder = new StringBuilder();

		strBuilder.append("classId=");
		strBuilder.append(getClassId());
		strBuilder.append("&contentId=");
		strBuilder.append(getContentId());
		strBuilder.append("&contentType=");
		strBuilder.append(getContentType());
		strBuilder.append("&courseId=");
		strBuilder.append(getCourseId());
		strBuilder.append("&endTime=");
		strBuilder.append(getEndTime());
		strBuilder.append("&learnPlanId=");
		strBuilder.append(getLearnPlanId());
		strBuilder.append("&recordId=");
		strBuilder.append(getRecordId());
		strBuilder.append("&startTime=");
		strBuilder.append(getStartTime());
		strBuilder.append("&userClassId=");
		strBuilder.append(getUserClassId());

		return strBuilder.toString();
	}

	public int getRecordId() {
		return recordId;
	}

	public String getSerialNum() {
		return serialNum;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getStudyRecordkey() {
		return studyRecordkey;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getUserClassId() {
		return userClassId;
	}

	// An upload flag older than one minute is treated as stale
	public boolean isUploading() {
		// Math.abs lets a timestamp up to a minute in the future count as well. With uploading
		// set, a timestamp 30 s ago gives true and one 90 s ago gives false.
		return uploading
				&& (Math.abs(System.currentTimeMillis() - getTimestamp()) < 60 * 1000l);
	}

	public boolean isValidTime() {
		// startTime must be positive and endTime strictly after it.
		return startTime > 0 && endTime > startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setLearnPlanId(int learnPlanId) {
		this.learnPlanId = learnPlanId;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setStudyRecordkey(String studyRecordkey) {
		this.studyRecordkey = studyRecordkey;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setUploading(boolean uploading) {
		this.uploading = uploading;
	}

	public void setUserClassId(int userClassId) {
		this.userClassId = userClassId;
	}

	@Override
	public StudyRecordUpload clone() {
		// The new instance's base fields first come from the cached course detail, then the
		// setters below overwrite them. isUploading() is copied rather than the raw flag, so a
		// stale flag arrives as false. clientType and uploadStatus keep their default 0 in the
		// copy.
		StudyRecordUpload studyRecordUpload = new StudyRecordUpload();

		studyRecordUpload.setContentId(getContentId());
		studyRecordUpload.setContentType(getContentType());
		studyRecordUpload.setSchoolId(getSchoolId());
		studyRecordUpload.setCourseId(getCourseId());
		studyRecordUpload.setClassId(getClassId());
		studyRecordUpload.setRecordId(getRecordId());
		studyRecordUpload.setEndTime(getEndTime());
		studyRecordUpload.setStartTime(getStartTime());
		studyRecordUpload.setPosition(getPosition());
		studyRecordUpload.setStudyRecordkey(getStudyRecordkey());
		studyRecordUpload.setUploading(isUploading());
		studyRecordUpload.setTimestamp(getTimestamp());
		studyRecordUpload.setKnowledgeId(getKnowledgeId());
		studyRecordUpload.setPeriodId(getPeriodId());
		studyRecordUpload.setUserId(getUserId());
		studyRecordUpload.setUserClassId(getUserClassId());
		studyRecordUpload.setLearnPlanId(getLearnPlanId());
		studyRecordUpload.setSerialNum(getSerialNum());
		studyRecordUpload.setPageType(getPageType());

		return studyRecordUpload;
	}
}
