/*
 * Mutable holder for one category row: a display name, an icon URL and a selected flag, which
 * SelectableItemAdapter reads to draw the row.
 */
package elearning.qsxt.home.model;

public class CategoryItem {
    private String name;
    private String iconUrl;
    private boolean selected;

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getName() {
        return this.name;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
