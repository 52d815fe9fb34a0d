/*
 * Describes a user in a collection: name, photo URL, a numeric status, identity, student number
 * and school name. Every field is an object type, so each one is null until its setter runs.
 */
package elearning.bean.response;

public class CollectionUserInfo {
    private String name;
    private String photoUrl;
    /**
     * Boxed Integer: unboxing a null status throws NullPointerException, and == compares
     * references, so compare values with equals after a null check.
     */
    private Integer status;
    private String identity;
    private String studentNumber;
    private String schoolName;

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public String getIdentity() {
        return identity;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
