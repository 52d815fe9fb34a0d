/*
 * Builds the request parameters for fetching one discussion post and a page of its replies, and
 * leaves everything else to GetTopicDetailManager.
 */
package elearning.qsxt.degree.course.discuss.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.qsxt.train.course.qanda.manager.GetTopicDetailManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 学历版 讨论 详情
 */
public class GetDiscussDetailManager extends GetTopicDetailManager {
    public GetDiscussDetailManager(Context context, String userTag) {
        super(context, userTag);
    }

    @Override
    protected List<BasicNameValuePair> getParams(Bundle bundle) {
        // postId, pageIndex and pageSize match the keys DiscussDetailActivity.getResourseList puts
        // in; the list keeps the order in which the keys are added.
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        addParam(bundle, list, "userId");
        addParam(bundle, list, "schoolId");
        addParam(bundle, list, "postId");
        addParam(bundle, list, "pageIndex");
        addParam(bundle, list, "pageSize");
        return list;
    }
}
