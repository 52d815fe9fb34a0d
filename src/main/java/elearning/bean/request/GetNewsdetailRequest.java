/*
 * Holds a news id and a school id for a news detail call, both null until their setters run.
 */
package elearning.bean.request;

public class GetNewsdetailRequest {

	private Integer newsId;
	private Integer schoolId;

	public Integer getNewsId() {
		return newsId;
	}

	public Integer getSchoolId() {
		return schoolId;
	}

	public void setNewsId(Integer newsId) {
		this.newsId = newsId;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}
}
