/*
 * Names a user class and, optionally, a course for a class material call.
 */
package elearning.bean.request;

public class GetClassMaterialRequest {
    private Integer userClassId;
    private String courseId;

    public GetClassMaterialRequest(int userClassId, String courseId) {
        this.userClassId = userClassId;
        this.courseId = courseId;
    }

    public String getCourseId() {
        return courseId;
    }

    public Integer getUserClassId() {
        return userClassId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setUserClassId(Integer userClassId) {
        this.userClassId = userClassId;
    }

    /**
     * Leaves courseId null, while the two-argument constructor sets both; userClassId is always
     * set, since both constructors take it as an int.
     */
    public GetClassMaterialRequest(int userClassId) {
        this.userClassId = userClassId;
    }
}
