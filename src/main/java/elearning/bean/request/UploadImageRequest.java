/*
 * Wraps one image as a Base64 string, given to the constructor or set later; the no-argument
 * constructor leaves it null.
 */
package elearning.bean.request;

public class UploadImageRequest {
    private String imgBase64;

    public UploadImageRequest() {
    }

    public UploadImageRequest(String imgBase64) {
        this.imgBase64 = imgBase64;
    }

    public String getImgBase64() {
        return imgBase64;
    }

    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }
}
