/*
 * Carries profile edits, a display name and a photo URL, each null until its setter runs, so a
 * caller may fill only one of them.
 */
package elearning.bean.request;

public class UpdateRequest {
    private String displayName;
    private String photoImageUrl;

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoImageUrl() {
        return photoImageUrl;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPhotoImageUrl(String photoImageUrl) {
        this.photoImageUrl = photoImageUrl;
    }
}
