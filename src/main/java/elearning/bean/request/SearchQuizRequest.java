/*
 * Quiz search parameters that combine course context (school, class, course and period) with
 * filters such as knowledge point, answered state, type, category, year and subjects, plus
 * offset/limit paging. The no-arg and knowledge-id constructors take the course context from the
 * cached CourseDetailRequest in LocalCacheUtils, so that cache must be filled first. The
 * four-argument constructor does not read the cache. Several getters pass their boxed field
 * through DomainUtil helpers instead of returning it as stored.
 */
package elearning.bean.request;

import com.obrario.libcommon.utils.DomainUtil;

import elearning.qsxt.utils.LocalCacheUtils;

public class SearchQuizRequest {
	private Integer schoolId;
	private Integer classId;
	private String courseId;
	private Integer periodId;
	private Boolean answered;
	private Integer knowledgeId;
	private Integer type;
	private Integer offset;
	private Integer limit;
	private Integer userClassId;
	private String cats;
	private String year;
	private String subjects;

	/**
	 * Copies four ids from the cached course detail; knowledgeId, answered, type and the paging
	 * values start null.
	 */
	public SearchQuizRequest() {
		CourseDetailRequest courseDetailRequest = LocalCacheUtils
				.getCourseDetailRequest();

		schoolId = courseDetailRequest.getSchoolId();
		classId = courseDetailRequest.getClassId();
		courseId = courseDetailRequest.getCourseId();
		periodId = courseDetailRequest.getPeriodId();
	}

	/**
	 * Same as the no-arg constructor, plus the knowledge id.
	 */
	public SearchQuizRequest(Integer knowledgeId) {
		CourseDetailRequest courseDetailRequest = LocalCacheUtils
				.getCourseDetailRequest();

		schoolId = courseDetailRequest.getSchoolId();
		classId = courseDetailRequest.getClassId();
		courseId = courseDetailRequest.getCourseId();
		periodId = courseDetailRequest.getPeriodId();
		this.knowledgeId = knowledgeId;
	}

	public SearchQuizRequest(Integer type, String cats, String year,
			String subjects) {
		// super() runs Object's constructor, not this(), so schoolId, classId, courseId and
		// periodId stay null unless they are set later.
		super();
		this.type = type;
		this.cats = cats;
		this.year = year;
		this.subjects = subjects;
	}

	public Boolean getAnswered() {
		// The getters for answered, limit, offset, type and userClassId go through DomainUtil; the
		// other getters return the stored value, which may be null.
		return DomainUtil.getSafeBoolean(answered);
	}

	public String getCats() {
		return cats;
	}

	public Integer getClassId() {
		return classId;
	}

	public String getCourseId() {
		return courseId;
	}

	public Integer getKnowledgeId() {
		return knowledgeId;
	}

	public Integer getLimit() {
		return DomainUtil.getSafeInteger(limit);
	}

	public Integer getOffset() {
		return DomainUtil.getSafeInteger(offset);
	}

	public Integer getPeriodId() {
		return periodId;
	}

	public Integer getSchoolId() {
		return schoolId;
	}

	public String getSubjects() {
		return subjects;
	}

	public Integer getType() {
		return DomainUtil.getSafeInteger(type);
	}

	public Integer getUserClassId() {
		return DomainUtil.getSafeInteger(userClassId);
	}

	public String getYear() {
		return year;
	}

	public void setAnswered(Boolean answered) {
		this.answered = answered;
	}

	public void setCats(String cats) {
		this.cats = cats;
	}

	public void setClassId(Integer classId) {
		this.classId = classId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setKnowledgeId(Integer knowledgeId) {
		this.knowledgeId = knowledgeId;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public void setOffset(Integer offset) {
		this.offset = offset;
	}

	public void setPeriodId(Integer periodId) {
		this.periodId = periodId;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}

	public void setSubjects(String subjects) {
		this.subjects = subjects;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUserClassId(Integer userClassId) {
		this.userClassId = userClassId;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
