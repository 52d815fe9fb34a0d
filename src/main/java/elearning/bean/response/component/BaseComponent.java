/*
 * Base for the page components, holding one componentType string that every subclass inherits and
 * that Serializable covers.
 */
package elearning.bean.response.component;

import java.io.Serializable;

public class BaseComponent implements Serializable {

    private String componentType;

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }
}
