/*
 * Lists the user's own topics through MyTopicsActivity, but opens each one in
 * DiscussDetailActivity.
 */
package elearning.qsxt.degree.course.discuss.activity;

import elearning.qsxt.train.course.qanda.activity.TopicDetailActivity;
import elearning.qsxt.train.mine.activity.MyTopicsActivity;

/**
 * 学历版 我的 讨论
 */
public class MyDiscussActivity extends MyTopicsActivity {

    @Override
    protected Class<? extends TopicDetailActivity> getDetailClass() {
        return DiscussDetailActivity.class;
    }
}
