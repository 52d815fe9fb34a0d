/*
 * Carries the status of a photo collection: a status code from the constants below, the URL of the
 * taken photo, and an error message. The status is stored boxed so a missing value stays null, and
 * getStatus reads it through DomainUtil.getSafeInteger.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.io.Serializable;

public class CollectionGetStatusResponse implements Serializable {
    /**
     * 未购买
     */
    public static final int NOT_PURCHASE = 0;
    /**
     * 待拍摄
     */
    public static final int WAIT_TO_SHOOT = 1;
    /**
     * 制作中
     */
    public static final int IN_MAKING = 2;
    /**
     * 制作失败
     */
    public static final int MAKING_FAILED = 3;
    /**
     * 上传中
     */
    public static final int UP_LOADING = 4;
    /**
     * 已上传
     */
    public static final int UPLOADING_SUCCESS = 5;
    /**
     * 上传失败
     */
    public static final int UPLOADING_FAILED = 6;

    /**
     * 拍摄照片显示的URL
     */
    private String photoUrl;
    private Integer status;
    private String message;

    /**
     * Exposes the field named message, so the JSON key is "message" despite the accessor's name.
     */
    public String getErrorMessage() {
        return message;
    }

    /**
     * 拍摄照片显示的URL
     */
    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * 返回0:未购买,1:待拍摄,2:制作中,3:制作失败,4:上传中,5:已上传,6:上传失败
     */
    public int getStatus() {
        return DomainUtil.getSafeInteger(status);
    }

    public void setErrorMessage(String errorMessage) {
        this.message = errorMessage;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
