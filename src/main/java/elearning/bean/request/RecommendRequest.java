/*
 * Mutable holder for recommendation query parameters: class, school and course ids, a category,
 * type and theme, a resource id and type, and offset/limit paging values. All fields are boxed
 * types, so any field that is not set stays null rather than zero. Callers fill it through the
 * setters or through the type-only constructor.
 */
package elearning.bean.request;

public class RecommendRequest {

	private Integer classId;
	private Integer schoolId;
	private String courseId;
	private String cat;
	private Integer type;
	private String theme;
	private String resourceId;
	private Integer resourceType;
	private Integer offset;
	private Integer limit;

	/**
	 * Leaves every field null.
	 */
	public RecommendRequest() {
	}

	/**
	 * Sets only type; the other nine fields stay null until their setters are called.
	 */
	public RecommendRequest(Integer type) {
		this.type = type;
	}

	public String getCat() {
		return cat;
	}

	public Integer getClassId() {
		return classId;
	}

	public String getCourseId() {
		return courseId;
	}

	public Integer getLimit() {
		return limit;
	}

	public Integer getOffset() {
		return offset;
	}

	public String getResourceId() {
		return resourceId;
	}

	public Integer getResourceType() {
		return resourceType;
	}

	public Integer getSchoolId() {
		return schoolId;
	}

	public String getTheme() {
		return theme;
	}

	public Integer getType() {
		return type;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}

	public void setClassId(Integer classId) {
		this.classId = classId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public void setOffset(Integer offset) {
		this.offset = offset;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setResourceType(Integer resourceType) {
		this.resourceType = resourceType;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
