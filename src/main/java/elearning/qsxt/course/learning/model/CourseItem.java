/*
 * List entry for a multi-type adapter: a fixed id and name, plus mutable expanded and selected
 * flags, with the view type derived from the id.
 */
package elearning.qsxt.course.learning.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 所讲列表适配器的类型实体类
 */

public class CourseItem implements MultiItemEntity {
    private int id;
    private String name;
    private boolean expanded;
    private boolean selected;

    public CourseItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getId() {
        return id;
    }

    @Override
    public int getItemType() {
        // Id -1 yields view type -1; any other id, such as 0 or 7, yields type 0.
        return id == -1 ? -1 : 0;
    }

    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
