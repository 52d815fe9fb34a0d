/*
 * Plain holder for one comment, filled and read through setters and getters with no checks.
 */
package elearning.qsxt.train.course.qanda.model;

/**
 * 对一条回复的评论；parentId、parentName 是被评论的回复及其作者
 */
public class Comment {
    private String id;
    private String authorName;
    /**
     * Ties the comment to its reply by id; parentName keeps the reply author's name alongside it,
     * so a display needs no lookup.
     */
    private String parentId;
    private String parentName;
    /**
     * Text is stored as given, with no length or format check.
     */
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
