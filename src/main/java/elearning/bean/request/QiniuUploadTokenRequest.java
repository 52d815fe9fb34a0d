/*
 * Asks for an upload token by file suffix only; suffix is null until setSuffix runs.
 */
package elearning.bean.request;

public class QiniuUploadTokenRequest {
    private String suffix;

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
