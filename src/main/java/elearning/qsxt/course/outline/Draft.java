package elearning.qsxt.course.outline;

/**
 * A courseware category tile: its title, its icon (sortOrder holds the drawable id) and the raw
 * category key (content).
 */
public class Draft {

    private String title;
    private int sortOrder;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
