/*
 * Body for binding an identity to the current account. It holds the identity text with its type
 * code, a force flag, optional profile data in SsnInfo, and a Validation object. Every field is a
 * boxed type or an object, so any field left unset stays null. The accessors store and return
 * values without checks.
 */
package elearning.bean.request;

public class BindIdentifyInfoRequest {
    /**
     * Boxed Boolean, so null (never set) stays distinct from false.
     */
    private Boolean force;
    private String identifyInfo;
    private Integer identifyType;
    /**
     * Optional nested profile data; stays null unless setSsnInfo is called.
     */
    private SsnInfo ssnInfo;
    private Validation validation;

    public Boolean getForce() {
        return force;
    }

    public String getIdentifyInfo() {
        return identifyInfo;
    }

    public Integer getIdentifyType() {
        return identifyType;
    }

    public SsnInfo getSsnInfo() {
        return ssnInfo;
    }

    public Validation getValidation() {
        return validation;
    }

    public void setForce(Boolean force) {
        this.force = force;
    }

    public void setIdentifyInfo(String identifyInfo) {
        this.identifyInfo = identifyInfo;
    }

    public void setIdentifyType(Integer identifyType) {
        this.identifyType = identifyType;
    }

    public void setSsnInfo(SsnInfo ssnInfo) {
        this.ssnInfo = ssnInfo;
    }

    public void setValidation(Validation validation) {
        this.validation = validation;
    }

    /**
     * Nickname and photo image for the binding. The class is static, so it can be created without
     * an outer request.
     */
    public static class SsnInfo {
        private String nickName;
        private String photoImg;

        public String getNickName() {
            return nickName;
        }

        public String getPhotoImg() {
            return photoImg;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPhotoImg(String photoImg) {
            this.photoImg = photoImg;
        }
    }
}
