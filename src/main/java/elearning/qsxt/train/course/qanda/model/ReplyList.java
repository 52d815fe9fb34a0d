/*
 * Pairs a topic with its replies for the detail response. Both stay null until set, and the reply
 * list is used as given, without copying.
 */
package elearning.qsxt.train.course.qanda.model;

import java.util.List;

/**
 * 帖子详情：帖子本身及其回复
 */
public class ReplyList {
    private Topic topic;
    private List<Reply> replyList;

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public List<Reply> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<Reply> replyList) {
        this.replyList = replyList;
    }
}
