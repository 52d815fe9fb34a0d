/*
 * Holds the URL that an image upload response returns.
 */
package elearning.bean.response;

public class UploadImageResponse {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
