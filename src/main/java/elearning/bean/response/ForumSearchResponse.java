/*
 * One page of forum search results: a list of Item rows, a total count and a forum-forbidden flag.
 * Each Item is a Serializable summary of a post, carrying its author, counters and flags plus who
 * replied last and when. Boxed fields reach callers through DomainUtil conversions, and setters
 * only assign.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.io.Serializable;
import java.util.List;

public class ForumSearchResponse {

    /**
     * The field and its getter share the name isForumForbidden. The setter drops the prefix and
     * takes a primitive boolean, so it can set true or false but not null.
     */
    private Boolean isForumForbidden;

    /**
     * Held under the name rows while the accessors are getItems and setItems; anything that reads
     * fields by name sees rows.
     */
    private List<Item> rows;
    private Integer total;

    public List<Item> getItems() {
        return rows;
    }

    /**
     * Returned as an int through getSafeInteger; nothing here ties it to the size of rows.
     */
    public int getTotal() {
        return DomainUtil.getSafeInteger(total);
    }

    public Boolean isForumForbidden() {
        return DomainUtil.getSafeBoolean(isForumForbidden, false);
    }

    public void setForumForbidden(boolean forumForbidden) {
        isForumForbidden = forumForbidden;
    }

    /**
     * Stores the caller's list reference itself, not a copy.
     */
    public void setItems(List<Item> items) {
        rows = items;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Unlike the page object, Item implements Serializable, so single rows can be serialized on
     * their own even though the whole response cannot.
     */
    public static class Item implements Serializable {
        private Integer id;
        private String title;
        private String content;
        private String photoPath;
        private Long createdTime;
        private String authorName;
        private Integer authorId;
        private Integer agreeNum;
        private Integer replyNum;
        private Integer viewNum;
        /**
         * The last-reply id and time are read through getSafeInteger and getSafeLong like authorId
         * and createdTime, while lastReplierName is returned as stored.
         */
        private Long    lastReplyTime;
        private Integer lastReplierId;
        private String  lastReplierName;
        private Boolean digest;     // 精华
        private Boolean top;        // 置顶
        private Boolean bad;        // 标记为不合法
        private Boolean alreadyAgreed;     // 是否已赞

        public int getAgreeNum() {
            return DomainUtil.getSafeInteger(agreeNum);
        }

        public int getAuthorId() {
            return DomainUtil.getSafeInteger(authorId);
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getContent() {
            return content;
        }

        public long getCreatedTime() {
            return DomainUtil.getSafeLong(createdTime);
        }

        public int getId() {
            return DomainUtil.getSafeInteger(id);
        }

        public int getLastReplierId() {
            return DomainUtil.getSafeInteger(lastReplierId);
        }

        public String getLastReplierName() {
            return lastReplierName;
        }

        public long getLastReplyTime() {
            return DomainUtil.getSafeLong(lastReplyTime);
        }

        public String getPhotoPath() {
            return photoPath;
        }

        public int getReplyNum() {
            return DomainUtil.getSafeInteger(replyNum);
        }

        public String getTitle() {
            return title;
        }

        public int getViewNum() {
            return DomainUtil.getSafeInteger(viewNum);
        }

        /**
         * Flag getters return boxed Boolean values, and each passes false as the second argument
         * to getSafeBoolean.
         */
        public Boolean isAlreadyAgreed() {
            return DomainUtil.getSafeBoolean(alreadyAgreed, false);
        }

        public Boolean isBad() {
            return DomainUtil.getSafeBoolean(bad, false);
        }

        public Boolean isDigest() {
            return DomainUtil.getSafeBoolean(digest, false);
        }

        public Boolean isTop() {
            return DomainUtil.getSafeBoolean(top, false);
        }

        public void setAgreeNum(Integer agreeNum) {
            this.agreeNum = agreeNum;
        }
        public void setAlreadyAgreed(Boolean alreadyAgreed) {
            this.alreadyAgreed = alreadyAgreed;
        }

        public void setAuthorId(Integer authorId) {
            this.authorId = authorId;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public void setBad(Boolean bad) {
            this.bad = bad;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreatedTime(Long createdTime) {
            this.createdTime = createdTime;
        }

        public void setDigest(Boolean digest) {
            this.digest = digest;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setLastReplierId(Integer lastReplierId) {
            this.lastReplierId = lastReplierId;
        }

        public void setLastReplierName(String lastReplierName) {
            this.lastReplierName = lastReplierName;
        }

        public void setLastReplyTime(Long lastReplyTime) {
            this.lastReplyTime = lastReplyTime;
        }

        public void setPhotoPath(String photoPath) {
            this.photoPath = photoPath;
        }

        public void setReplyNum(Integer replyNum) {
            this.replyNum = replyNum;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTop(Boolean top) {
            this.top = top;
        }

        public void setViewNum(Integer viewNum) {
            this.viewNum = viewNum;
        }

    }
}
