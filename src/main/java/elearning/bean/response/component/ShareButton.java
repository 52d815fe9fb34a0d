/*
 * Share button component with an icon URL, a title and a subhead, all plain strings with no
 * defaulting, so each getter returns null until its setter is called.
 */
package elearning.bean.response.component;

public class ShareButton extends BaseComponent {

    private String iconUrl;
    private String subhead;
    private String title;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSubhead() {
        return subhead;
    }

    public String getTitle() {
        return title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
