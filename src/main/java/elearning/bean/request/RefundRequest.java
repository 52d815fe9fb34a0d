/*
 * Names the course to refund by its id, given to the constructor and replaceable later; null is
 * stored as given.
 */
package elearning.bean.request;

public class RefundRequest {
    private String courseId;

    public RefundRequest(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
