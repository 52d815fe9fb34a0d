/*
 * Carries the fields for a cloud storage claim. School and token type are always set; bucket,
 * suffix and timestamp come from the five-argument constructor; downloadUrl and fileType come only
 * through setters.
 */
package elearning.bean.request;

/**
 * 请求web生成云存储的callback
 *
 */
public class GetClaimRequest {

   private Integer schoolId;

    private Integer tokenType;

    private Integer bucket;

    private String suffix;

    private Long timestamp;

    private String downloadUrl;

    private Integer fileType;

    public Integer getBucket() {
        return bucket;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Integer getFileType() {
        return fileType;
    }

    public Integer getSchoolId() {
        return schoolId;
    }

    public String getSuffix() {
        return suffix;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Integer getTokenType() {
        return tokenType;
    }

    public void setBucket(Integer bucket) {
        this.bucket = bucket;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTokenType(Integer tokenType) {
        this.tokenType = tokenType;
    }

    /**
     * Leaves bucket, suffix, timestamp, downloadUrl and fileType null. No no-argument constructor
     * exists, so school and token type are always given.
     */
    public GetClaimRequest(int schoolId, int tokenType) {
        this.schoolId = schoolId;
        this.tokenType = tokenType;
    }

    /**
     * The int and long arguments are boxed into the Integer and Long fields, so none of them can
     * be null from here; downloadUrl and fileType still start null.
     */
    public GetClaimRequest(int schoolId, int tokenType, int bucket, String suffix, long timestamp) {
        this.schoolId = schoolId;
        this.tokenType = tokenType;
        this.bucket = bucket;
        this.suffix = suffix;
        this.timestamp = timestamp;
    }
}
