/*
 * Mutable bean holding one student's enrolment record at a school: school and user ids, center,
 * major, level, semester and school names, the study number, and a study status kept both as a
 * number and as a text. It has no logic. Each getter returns what its setter last stored, so the
 * String fields read null and studyStatusId reads 0 until set.
 */
package elearning.qsxt.common.login.model;

/**
 * 学生在当前学校的学籍信息
 */
public class PreStudentInfo {
	/**
	 * Kept apart from schoolId; neither value is checked against or derived from the other.
	 */
	private String schoolUserId;
	private String centerName;
	private String majorName;
	private String levelName;
	private String semesterName;
	/**
	 * Numeric form of the status, with its text in studyStatusName; nothing here keeps the two in
	 * step, so set both together.
	 */
	private int studyStatusId;
	private String studyStatusName;
	private String studyNumber;
	private String schoolName;
	private String schoolId;

	public String getSchoolUserId() {
		return schoolUserId;
	}

	public void setSchoolUserId(String schoolUserId) {
		this.schoolUserId = schoolUserId;
	}

	public String getCenterName() {
		return centerName;
	}

	public void setCenterName(String centerName) {
		this.centerName = centerName;
	}

	public String getMajorName() {
		return majorName;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getSemesterName() {
		return semesterName;
	}

	public void setSemesterName(String semesterName) {
		this.semesterName = semesterName;
	}

	public int getStudyStatusId() {
		return studyStatusId;
	}

	public void setStudyStatusId(int studyStatusId) {
		this.studyStatusId = studyStatusId;
	}

	public String getStudyStatusName() {
		return studyStatusName;
	}

	public void setStudyStatusName(String studyStatusName) {
		this.studyStatusName = studyStatusName;
	}

	public String getStudyNumber() {
		return studyNumber;
	}

	public void setStudyNumber(String studyNumber) {
		this.studyNumber = studyNumber;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
}
