/*
 * Builds the request parameters for loading one page of discussions for a course, and leaves
 * everything else to GetTopicListManager.
 */
package elearning.qsxt.degree.course.discuss.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.qsxt.train.course.qanda.manager.GetTopicListManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 学历版 讨论 列表
 */

public class GetDiscussListManager extends GetTopicListManager {

    /**
     * Passed to the parent constructor as this manager's tag.
     */
    private static final String TAG = "GetDiscussListManager";

    public GetDiscussListManager(Context context) {
        super(context, TAG);
    }

    @Override
    protected List<BasicNameValuePair> getParams(Bundle bundle) {
        // courseId, pageIndex and pageSize match the keys DiscussListActivity.getResourseList puts
        // in.
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        addParam(bundle, list, "schoolId");
        addParam(bundle, list, "userId");
        addParam(bundle, list, "courseId");
        addParam(bundle, list, "pageIndex");
        addParam(bundle, list, "pageSize");
        return list;
    }
}
