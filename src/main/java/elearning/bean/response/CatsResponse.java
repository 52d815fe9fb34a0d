/*
 * Forms a category tree: each node has an id, a name and subNodes, a list of child nodes of this
 * same type, so a tree can be any depth. A leaf's subNodes may be null or empty, so code walking
 * the tree has to handle both cases.
 */
package elearning.bean.response;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CatsResponse {
    private String id;
    private String name;
    /**
     * setSubNodes stores the list it is given, not a copy.
     */
    private List<CatsResponse> subNodes;

    /**
     * The categoryType values that catalog/categoryTree and catalog/categorySelect take.
     */
    @IntDef({1, 2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CategoryType {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CatsResponse> getSubNodes() {
        return subNodes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubNodes(List<CatsResponse> subNodes) {
        this.subNodes = subNodes;
    }
}
