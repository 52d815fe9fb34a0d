/*
 * Holds an action code, the id and type of one content item, and a school id. The accessors do no
 * checks or conversion.
 */
package elearning.bean.request;

/**
 * All fields are boxed, so unset ones stay null.
 */
public class CollectRequest {
    private Integer action;
    /**
     * contentId is an Integer here, while AddContentRequest and BaseStudyRecord hold content ids
     * as Strings.
     */
    private Integer contentId;
    private Integer contentType;
    private Integer schoolId;

    public Integer getAction() {
        return action;
    }

    public Integer getContentId() {
        return contentId;
    }

    public Integer getContentType() {
        return contentType;
    }

    public Integer getSchoolId() {
        return schoolId;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }
}
