/*
 * Holds only a catalog's id string, which stays null until setId runs.
 */
package elearning.bean.response;

public class CatalogResponse {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
