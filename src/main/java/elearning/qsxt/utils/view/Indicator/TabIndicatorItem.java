/*
 * Holds one tab's title and two drawable resource ids: TabIndicatorAdapter shows iconSelected for
 * the chosen tab and iconUnselected for the rest. The constructor leaves id null, and only setId
 * assigns it. TabIndicatorAdapter matches views back to items by title, so changing a title after
 * the views exist breaks that lookup.
 */
package elearning.qsxt.utils.view.Indicator;

public class TabIndicatorItem {
    private Integer id;
    private String title;
    private Integer iconSelected;
    private Integer iconUnselected;

    public TabIndicatorItem(String title,Integer iconSelected,Integer iconUnselected){
        this.title = title;
        this.iconSelected = iconSelected;
        this.iconUnselected = iconUnselected;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIconSelected() {
        return iconSelected;
    }

    public void setIconSelected(Integer iconSelected) {
        this.iconSelected = iconSelected;
    }

    public Integer getIconUnselected() {
        return iconUnselected;
    }

    public void setIconUnselected(Integer iconUnselected) {
        this.iconUnselected = iconUnselected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
