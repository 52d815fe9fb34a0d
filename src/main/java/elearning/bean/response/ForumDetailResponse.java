/*
 * Serializable model of one forum post and its replies, with each reply held in the nested Replies
 * class. Numeric and flag fields are boxed, so they can be absent. The getters pass counts, ids
 * and times through DomainUtil to return primitives, and pass false as the second argument for the
 * flags. Strings and the reply list come back as stored. Setters only assign, so a getter reflects
 * whatever was last set.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.io.Serializable;
import java.util.List;

public class ForumDetailResponse implements Serializable {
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
    private Boolean digest;     // 精华
    private Boolean top;        // 置顶
    private Boolean bad;        // 标记为不合法
    private Boolean alreadyAgreed;     // 是否已赞
    private Integer totalReplies;        // 总的回帖数
    /**
     * Reply entries for this post; getReplies returns this same list, or null if it was never set.
     */
    private List<Replies> replies;

    /**
     * Counts and ids all follow this pattern: the boxed field goes through
     * DomainUtil.getSafeInteger, so the caller gets an int rather than the raw Integer.
     */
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

    public String getPhotoPath() {
        return photoPath;
    }

    public List<Replies> getReplies() {
        return replies;
    }

    public int getReplyNum() {
        return DomainUtil.getSafeInteger(replyNum);
    }

    public String getTitle() {
        return title;
    }

    public int getTotalReplies() {
        return DomainUtil.getSafeInteger(totalReplies);
    }

    public int getViewNum() {
        return DomainUtil.getSafeInteger(viewNum);
    }

    /**
     * The flag getters pass false as the second argument to getSafeBoolean and return the result
     * boxed again as Boolean.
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
    /**
     * Takes a primitive boolean, which is autoboxed into the Boolean field, so this setter cannot
     * clear the flag to null.
     */
    public void setAlreadyAgreed(boolean alreadyAgreed) {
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

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * through getReplies.
     */
    public void setReplies(List<Replies> getReplies) {
        this.replies = getReplies;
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

    public void setTotalReplies(Integer totalReplies) {
        this.totalReplies = totalReplies;
    }

    public void setViewNum(Integer viewNum) {
        this.viewNum = viewNum;
    }

    /**
     * One reply in the post's thread, built like the outer class but with parent id and parent
     * type fields and a topic flag. It has no top, reply-count or view-count fields.
     */
    public static class Replies implements Serializable {
        private Integer id;
        private String title;
        private String content;
        private String photoPath;
        private Long createdTime;
        private String authorName;
        private Integer authorId;
        private Integer parentId;
        private Integer parentType;
        /**
         * A primitive, unlike the other flags, so it starts false and isTopic returns it directly,
         * without DomainUtil.
         */
        private boolean isTopic;  // 是否是主贴
        private Integer agreeNum;
        private Boolean digest;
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

        public int getParentId() {
            return DomainUtil.getSafeInteger(parentId);
        }

        public int getParentType() {
            return DomainUtil.getSafeInteger(parentType);
        }

        public String getPhotoPath() {
            return photoPath;
        }

        public String getTitle() {
            return title;
        }

        public Boolean isAlreadyAgreed() {
            return DomainUtil.getSafeBoolean(alreadyAgreed, false);
        }

        public Boolean isBad() {
            return DomainUtil.getSafeBoolean(bad, false);
        }

        public Boolean isDigest() {
            return DomainUtil.getSafeBoolean(digest, false);
        }

        public boolean isTopic() {
            return isTopic;
        }

        public void setTopic(boolean topic) {
            isTopic = topic;
        }

        public void setAgreeNum(Integer agreeNum) {
            this.agreeNum = agreeNum;
        }
        /**
         * Takes a Boolean, so unlike the outer class's setter, a reply's flag can be set back to
         * null.
         */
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

        public void setParentId(Integer parentId) {
            this.parentId = parentId;
        }

        public void setParentType(Integer parentType) {
            this.parentType = parentType;
        }

        public void setPhotoPath(String photoPath) {
            this.photoPath = photoPath;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
