/*
 * Carries one advertisement: an image, a text, and the type and id of the resource it points to.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

public class AdvertisementResponse {

    private String image;
    private String text;
    private Integer resType;
    private String resId;

    public String getImage() {
        return image;
    }

    public String getResId() {
        return resId;
    }

    /**
     * Passes 5 as the fallback argument to DomainUtil.getSafeInteger, so an unset resType does not
     * reach callers as null.
     */
    public int getResType() {
        return DomainUtil.getSafeInteger(resType, 5);
    }

    public String getText() {
        return text;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setResType(Integer resType) {
        this.resType = resType;
    }

    public void setText(String text) {
        this.text = text;
    }
}
