/*
 * Serializable holder of a Q&A topic, filled through setters. getCourseId is the only method that
 * changes a value: it returns the int course id as a String.
 */
package elearning.qsxt.train.course.qanda.model;

import java.io.Serializable;

/**
 * 课程问答区的一个帖子（主题）：作者、内容、回复数、浏览数、点赞数和最后回复
 */
public class Topic implements Serializable {
    /**
     * The fixed serial id keeps serialized topics readable across compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Stored as an int but returned as text by getCourseId.
     */
    private int courseId;
    private String classId;
    private String teachplanCourseId;
    private String title;
    private String content;
    private String photoPath;
    private int authorId;
    private String authorName;
    /**
     * Creation and last-update times are stored as longs exactly as given.
     */
    private long createdTime;
    /**
     * Reply, view and like counts are stored as received; nothing here increments them.
     */
    private int replyNum;
    private int viewNum;
    private int agreeNum;
    private String lastReplyer;
    private long lastUpdated;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * 课程编号的文本形式（页面之间以字符串传递课程编号）
     */
    public String getCourseId() {
        // Never null: an unset course id comes back as "0".
        return String.valueOf(courseId);
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getTeachplanCourseId() {
        return teachplanCourseId;
    }

    public void setTeachplanCourseId(String teachplanCourseId) {
        this.teachplanCourseId = teachplanCourseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getAgreeNum() {
        return agreeNum;
    }

    public void setAgreeNum(int agreeNum) {
        this.agreeNum = agreeNum;
    }

    public void setLastReplyer(String lastReplyer) {
        this.lastReplyer = lastReplyer;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
