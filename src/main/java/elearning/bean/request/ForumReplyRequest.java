/*
 * Carries a reply to a forum post or reply: content, the parent id and parent type, period, reply
 * type and school. With no constructor declared, Java supplies a no-argument one, so every field
 * starts null and is filled through setters. Unlike the other forum requests, nothing is read from
 * the local cache.
 */
package elearning.bean.request;

/**
 * 论坛回复帖子请求
 */
public class ForumReplyRequest {
    private String content;

    private Integer parentId;

    private Integer parentType;

    private Integer periodId;

    private Integer replyType;

    private Integer schoolId;

    public String getContent() {
        return content;
    }

    public Integer getParentId() {
        return parentId;
    }

    public Integer getParentType() {
        return parentType;
    }

    public Integer getPeriodId() {
        return periodId;
    }

    public Integer getReplyType() {
        return replyType;
    }

    public Integer getSchoolId() {
        return schoolId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setParentType(Integer parentType) {
        this.parentType = parentType;
    }

    public void setPeriodId(Integer periodId) {
        this.periodId = periodId;
    }

    public void setReplyType(Integer replyType) {
        this.replyType = replyType;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }
}
