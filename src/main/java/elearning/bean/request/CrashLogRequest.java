/*
 * Carries one crash report: the log content, its creation time, the device model, the app and SDK
 * version strings, a client type code and a school id. Every field is boxed or a String, so any
 * value left unset stays null. The class only stores and returns these values.
 */
package elearning.bean.request;

public class CrashLogRequest {
    private String appSdkVersion;
    private String appVersion;
    private Integer clientType;
    private String content;
    /**
     * A boxed Long rather than a long, so an unset time is null instead of 0.
     */
    private Long createdDate;
    private String modelName;
    /**
     * Boxed like clientType, so a report built without a school id sends null rather than 0.
     */
    private Integer schoolId;

    public String getAppSdkVersion() {
        return appSdkVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Integer getClientType() {
        return clientType;
    }

    public String getContent() {
        return content;
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    public String getModelName() {
        return modelName;
    }

    public Integer getSchoolId() {
        return schoolId;
    }

    public void setAppSdkVersion(String appSdkVersion) {
        this.appSdkVersion = appSdkVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setClientType(Integer clientType) {
        this.clientType = clientType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedDate(Long createdDate) {
        this.createdDate = createdDate;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }
}
