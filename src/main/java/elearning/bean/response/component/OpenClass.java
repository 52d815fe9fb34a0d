/*
 * Open-class component that only wraps one RecommendContent, which supplies its data URL, size and
 * rendering.
 */
package elearning.bean.response.component;

public class OpenClass extends BaseComponent {

    private RecommendContent content;

    public RecommendContent getContent() {
        return content;
    }

    public void setContent(RecommendContent content) {
        this.content = content;
    }
}
