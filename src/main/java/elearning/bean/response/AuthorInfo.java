/*
 * Describes an author by numeric user id, name and photo URL. userId is a primitive int, so an
 * instance that was never given an id reads 0, not null.
 */
package elearning.bean.response;

public class AuthorInfo {
    private int userId;
    private String name;
    private String photoUrl;

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
