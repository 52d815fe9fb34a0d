/*
 * Carries the identity, photo URL and student number sent when a collected photo is updated.
 * Either fill all three through the three-argument constructor, or start empty and use the
 * setters.
 */
package elearning.bean.request;

public class CollectPhotoUpdateRequest {
    /**
     * The fields are package-private, so other classes in this package can assign them directly
     * without going through the setters.
     */
    String identity;
    String photoUrl;
    String studentNumber;

    public CollectPhotoUpdateRequest() {
    }

    public String getIdentity() {
        return identity;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public CollectPhotoUpdateRequest(String identity, String photoUrl, String studentNumber) {
        this.identity = identity;
        this.photoUrl = photoUrl;
        this.studentNumber = studentNumber;
    }
}
