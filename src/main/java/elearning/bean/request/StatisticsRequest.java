/*
 * Carries a school id, an action code and a category for a statistics call, with an optional user
 * class id.
 */
package elearning.bean.request;

public class StatisticsRequest {
	private Integer schoolId;
	private Integer userClassId;
	private Integer action;
	private String cat;

	public StatisticsRequest(Integer schoolId, Integer action, String cat) {
		this.schoolId = schoolId;
		this.action = action;
		this.cat = cat;
	}

	public Integer getAction() {
		return action;
	}

	public String getCat() {
		return cat;
	}

	public Integer getSchoolId() {
		return schoolId;
	}

	/**
	 * Returns int by unboxing the Integer field, so setUserClassId must be called first; otherwise
	 * this getter throws NullPointerException.
	 */
	public int getUserClassId() {
		return userClassId;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}

	public void setUserClassId(int userClassId) {
		this.userClassId = userClassId;
	}

}
