/*
 * Carries the fields of a catalog to create or edit: id, type, title, description, category ids, a
 * public flag and a cover image. Every field starts null and is filled only through its setter, so
 * a caller can fill just the fields it needs and leave the rest null.
 */
package elearning.bean.request;

import java.util.List;

public class CatalogRequest {
    private String catalogId;
    private Integer catalogType;
    private String title;
    private String description;
    /**
     * setCats stores the list it is given, not a copy, so changing that list afterwards also
     * changes this request.
     */
    private List<String> cats;
    /**
     * A boxed Boolean, so null, meaning no choice was made, stays distinct from false.
     */
    private Boolean authorityPublic;
    private String coverImg;

    public String getCatalogId() {
        return catalogId;
    }

    public Integer getCatalogType() {
        return catalogType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getCats() {
        return cats;
    }

    public Boolean getAuthorityPublic() {
        return authorityPublic;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setCatalogType(Integer catalogType) {
        this.catalogType = catalogType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCats(List<String> cats) {
        this.cats = cats;
    }

    public void setAuthorityPublic(Boolean authorityPublic) {
        this.authorityPublic = authorityPublic;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }
}
