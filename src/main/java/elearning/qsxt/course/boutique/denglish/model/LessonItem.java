/*
 * A mutable record for one lesson: its ids, display texts, link, position values and a completion
 * flag. Every field is set only through its setter after construction.
 */
package elearning.qsxt.course.boutique.denglish.model;

/**
 * 课程元素
 * */
public class LessonItem {
    private String title;
    private int lessonId;
    private String subtitle;
    /**
     * A new item counts as unfinished until setFinished(true) is called.
     */
    private boolean finished = false;
    /**
     * Like chapterIndex, this stays 0 until set. A 0 here cannot tell an unset item from one
     * explicitly set to 0.
     */
    private int order;
    private int chapterIndex;
    private String url;
    private String description;

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * The parameter name differs from the field, so no this-qualification is needed to tell them
     * apart.
     */
    public void setFinished(boolean finish) {
        this.finished = finish;
    }
}
