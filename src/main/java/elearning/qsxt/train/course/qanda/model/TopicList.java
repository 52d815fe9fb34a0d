/*
 * Carries one page of forum topics for the Q&A screen, along with the overall topic count and the
 * switch that blocks students from posting. Values go in through setters, and the flag and list
 * come back out through getters.
 */
package elearning.qsxt.train.course.qanda.model;

import java.util.List;

/**
 * 一页帖子列表；forumForbidden 为 true 时学员不能发帖或回复
 */
public class TopicList {
    /**
     * This is the count across all pages, so it can be larger than the size of topicList, which
     * holds only the current page.
     */
    private int totalCount;
    private boolean forumForbidden;
    private List<Topic> topicList;

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isForumForbidden() {
        return forumForbidden;
    }

    public void setForumForbidden(boolean forumForbidden) {
        this.forumForbidden = forumForbidden;
    }

    public List<Topic> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<Topic> topicList) {
        this.topicList = topicList;
    }
}
