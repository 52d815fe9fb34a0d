/*
 * Identifies which student scores to fetch by school, class, course and period. The ids are
 * primitive ints, so unset ones read as 0 rather than null; only courseId can be null.
 */
package elearning.bean.request;

public class StudentScoreRequest {
	private int schoolId;
	private int classId;
	private String courseId;
	private int periodId;

	public StudentScoreRequest() {
	}

	/**
	 * periodId stays 0 and courseId stays null.
	 */
	public StudentScoreRequest(int schoolId, int classId) {
		this.schoolId = schoolId;
		this.classId = classId;
	}

	public int getClassId() {
		return classId;
	}

	public String getCourseId() {
		return courseId;
	}

	public int getPeriodId() {
		return periodId;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setPeriodId(int periodId) {
		this.periodId = periodId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

}
