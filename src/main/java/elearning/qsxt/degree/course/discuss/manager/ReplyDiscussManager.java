/*
 * Builds the request parameters for replying to a discussion post, and leaves sending and result
 * handling to ReplyTopicManager.
 */
package elearning.qsxt.degree.course.discuss.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.qsxt.train.course.qanda.manager.ReplyTopicManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 学历版 讨论 列表 回复
 */
public class ReplyDiscussManager extends ReplyTopicManager {
    public ReplyDiscussManager(Context context) {
        super(context);
    }

    @Override
    protected List<BasicNameValuePair> getParams(Bundle bundle) {
        // teachplanCourseId, postId and content match the keys DiscussDetailActivity.sendReply
        // puts in; the list keeps the order in which the keys are added.
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        addParam(bundle, list, "teachplanCourseId");
        addParam(bundle, list, "userId");
        addParam(bundle, list, "schoolId");
        addParam(bundle, list, "postId");
        addParam(bundle, list, "content");
        addParam(bundle, list, "courseId");
        return list;
    }

}
