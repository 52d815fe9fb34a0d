/*
 * Names the catalog to delete by type and id; there are no getters or setters, so the values are
 * fixed once the object is created.
 */
package elearning.bean.request;

public class DeleteCatalogRequest {
    private int catalogType;
    private String catalogId;

    public DeleteCatalogRequest(int catalogType, String catalogId) {
        this.catalogType = catalogType;
        this.catalogId = catalogId;
    }
}
