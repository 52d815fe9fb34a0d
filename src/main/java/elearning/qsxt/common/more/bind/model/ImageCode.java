/*
 * Has getters only, so nothing in this class assigns image or token; both read null unless filled
 * from outside.
 */
package elearning.qsxt.common.more.bind.model;

/**
 * 图片验证码：Base64编码的图片，以及提交验证码时带回的token
 */
public class ImageCode {
    private String image;
    private String token;

    public String getImage() {
        return image;
    }

    public String getToken() {
        return token;
    }
}
