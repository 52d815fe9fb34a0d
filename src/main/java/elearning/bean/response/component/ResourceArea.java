/*
 * Resource area component: a title and one RecommendContent, with a style string for which the
 * class defines two values, Change and Slide. The setter does not check style, so any other string
 * is stored as given.
 */
package elearning.bean.response.component;

public class ResourceArea extends BaseComponent {

    public static final String STYLE_CHANGE = "Change";
    public static final String STYLE_SLIDE = "Slide";

    private RecommendContent content;
    private String style;
    private String title;

    public RecommendContent getContent() {
        return content;
    }

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(RecommendContent content) {
        this.content = content;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
