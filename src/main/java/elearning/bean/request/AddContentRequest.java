/*
 * Carries the ids and type codes for adding one piece of content to a catalog. The catalog is
 * named by catalogId with catalogType, and the content by contentId with contentType. The
 * accessors do no checks: unset ints read as 0 and unset ids read as null.
 */
package elearning.bean.request;

public class AddContentRequest {
    private String catalogId;
    private int catalogType;
    private String contentId;
    private int contentType;

    public String getCatalogId() {
        return catalogId;
    }

    public int getCatalogType() {
        return catalogType;
    }

    public String getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
