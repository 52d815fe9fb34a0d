/*
 * Holds a tab's title and drawable resource ids. IndicatorAdapter shows icon on the selected tab
 * and normalIcon otherwise, and finds items again by title. selectedIcon is set only through its
 * setter.
 */
package elearning.qsxt.utils.view.Indicator;

public class TabItem {
    private String title;
    private Integer icon;
    private Integer selectedIcon;
    private Integer normalIcon;

    public TabItem(String title, Integer icon, Integer normalIcon) {
        this.title = title;
        this.icon = icon;
        this.normalIcon = normalIcon;
    }

    public void setSelectedIcon(Integer selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public Integer getNormalIcon() {
        return normalIcon;
    }

    public Integer getSelectedIcon() {
        return selectedIcon;
    }

    public String getTitle() {
        return title;
    }

    public Integer getIcon() {
        return icon;
    }
}
