/*
 * Word-list query holding school, class and course ids plus a status filter. The constructor
 * copies the three ids from the cached CourseDetailRequest when the instance is built, so later
 * changes to that cached object do not reach an existing instance. status stays null until it is
 * set.
 */
package elearning.bean.request;

import elearning.qsxt.utils.LocalCacheUtils;

public class SearchWordsRequest {
	private Integer schoolId;
	private Integer classId;
	private String courseId;
	private Integer status;

	public SearchWordsRequest() {
		CourseDetailRequest courseDetailRequest = LocalCacheUtils
				.getCourseDetailRequest();

		schoolId = courseDetailRequest.getSchoolId();
		classId = courseDetailRequest.getClassId();
		courseId = courseDetailRequest.getCourseId();
	}

	public Integer getClassId() {
		return classId;
	}

	public String getCourseId() {
		return courseId;
	}

	public Integer getSchoolId() {
		return schoolId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setClassId(Integer classId) {
		this.classId = classId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

}
