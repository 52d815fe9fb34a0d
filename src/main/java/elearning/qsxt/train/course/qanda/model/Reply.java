/*
 * Plain serializable holder for one reply, with no logic. It has no serialVersionUID, so the
 * default one depends on the class shape, and changing the fields can stop older serialized copies
 * from being read.
 */
package elearning.qsxt.train.course.qanda.model;

import java.io.Serializable;

/**
 * 帖子的一条回复
 */
public class Reply implements Serializable {
    private String id;
    private String authorName;
    private String photoPath;
    /**
     * Creation time stored as a long exactly as given.
     */
    private long createdTime;
    private String content;
    /**
     * Like count as received; nothing here changes it.
     */
    private int agreeNum;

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

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAgreeNum() {
        return agreeNum;
    }

    public void setAgreeNum(int agreeNum) {
        this.agreeNum = agreeNum;
    }
}
