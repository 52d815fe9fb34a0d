/*
 * Pairs a fixed text label and row type with expanded and selected flags, for a list adapter that
 * reads items through MultiItemEntity. Type and text are set only in the constructor; afterwards
 * only the two flags can change.
 */
package elearning.qsxt.course.boutique.teachercert.model;

public class MultiItemBean implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public static int TYPE_HEADER = -1;
    public static int TYPE_NORMAL = 0;

    private boolean expanded;
    private boolean selected;
    private String text;
    private int type;

    public MultiItemBean(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getItemType() {
        // Folds every type except TYPE_HEADER into TYPE_NORMAL, so the adapter sees just two view
        // types. For example, a bean built with type 3 reports 0 here, while getType still returns
        // 3.
        return type == TYPE_HEADER ? TYPE_HEADER : TYPE_NORMAL;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
