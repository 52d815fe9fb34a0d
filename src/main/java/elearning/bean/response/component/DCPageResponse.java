/*
 * Extends the base page response with the list of components that make up the page, stored as
 * given.
 */
package elearning.bean.response.component;

import java.util.List;

public class DCPageResponse extends BasePageResponse {
    private List<BaseComponent> components;

    public List<BaseComponent> getComponents() {
        return components;
    }

    public void setComponents(List<BaseComponent> components) {
        this.components = components;
    }
}
