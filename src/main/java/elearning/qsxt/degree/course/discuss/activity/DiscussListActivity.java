/*
 * Specialises the generic topic list for course discussions by supplying the title, the screens
 * for posting and for opening a topic, and the request that loads a page of discussions.
 * getResourseList sends the current course id with the page index and a page size of 10 to
 * mCourseLogic.getDiscussList. The result arrives in handleStateMessage, which after the parent's
 * handling passes one message code to handleLoadMore and the other to handleLoadLast.
 */
package elearning.qsxt.degree.course.discuss.activity;

import android.os.Bundle;
import android.os.Message;

import elearning.qsxt.common.App;
import elearning.qsxt.train.course.qanda.activity.PostActivity;
import elearning.qsxt.train.course.qanda.activity.TopicDetailActivity;
import elearning.qsxt.train.course.qanda.activity.TopicListActivity;

/**
 * 课程讨论 列表
 *
 */

public class DiscussListActivity extends TopicListActivity {

    private static final String TITLE = "课程讨论";

    @Override
    protected String getTitleName() {
        return TITLE;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 12295:
                handleLoadMore(msg);
                break;
            case 12318:
                handleLoadLast(msg);
            default:
                break;
        }
    }

    @Override
    protected Class<? extends PostActivity> getPostClass() {
        return PostDiscussActivity.class;
    }

    @Override
    protected Class<? extends TopicDetailActivity> getDetailClass() {
        return DiscussDetailActivity.class;
    }

    @Override
    protected void getResourseList() {
        Bundle bundle = App.getUserBundle();
        // courseId, pageIndex and pageSize match the keys GetDiscussListManager reads.
        bundle.putString("courseId", getCurCourseId());
        bundle.putString("pageIndex", mCorrrentPageIndex + "");
        bundle.putString("pageSize", 10 + "");
        mCourseLogic.getDiscussList(bundle);
    }

    private String getCurCourseId() {
        // With no current course this returns "" rather than null, so the courseId entry is always
        // a string.
        return App.getCurrentCourse() == null ? "" : App.getCurrentCourse()
                .id;
    }
}
