/*
 * Landing page title component with a title, a subhead and an integer showType that decides
 * whether the subtitle is shown.
 */
package elearning.bean.response.component;

public class LandingPageTitle extends BaseComponent {

    private int showType;
    private String subhead;
    private String title;

    public int getShowType() {
        return showType;
    }

    public String getSubhead() {
        return subhead;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only when showType is exactly 1; the unset value 0, or any other value such as 2, gives
     * false.
     */
    public boolean isSubtitleShown() {
        return showType == 1;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
