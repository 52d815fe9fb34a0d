/*
 * Searches resources by type and keyword, always within the "user" bucket: bucket has no accessor,
 * so every instance keeps that value.
 */
package elearning.bean.request.resource;

public class SearchResourceRequest {
    /**
     * Boxed, so a request that never calls setType carries a null type rather than 0.
     */
    private Integer type;
    private String keyword;

    /**
     * The user's own resources, as DeleteResourceRequest names them.
     */
    private String bucket = "user";

    public Integer getType() {
        return type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
