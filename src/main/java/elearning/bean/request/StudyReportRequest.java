/*
 * Collects school, class and user-class ids and a start and end time as Integer values for a study
 * report; this class defines setters only, with no getters.
 */
package elearning.bean.request;

public class StudyReportRequest {

	private Integer schoolId;
	private Integer classId;
	private Integer userClassId;
	private Integer startTime;
	private Integer endTime;

	public void setClassId(Integer classId) {
		this.classId = classId;
	}

	public void setEndTime(Integer endTime) {
		this.endTime = endTime;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}

	public void setStartTime(Integer startTime) {
		this.startTime = startTime;
	}

	public void setUserClassId(Integer userClassId) {
		this.userClassId = userClassId;
	}
}
