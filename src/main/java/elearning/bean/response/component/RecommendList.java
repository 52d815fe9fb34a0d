/*
 * Recommendation list component: a title plus one RecommendContent that supplies the data URL,
 * size and rendering.
 */
package elearning.bean.response.component;

public class RecommendList extends BaseComponent {

    private RecommendContent content;
    private String title;

    public RecommendContent getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(RecommendContent content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
