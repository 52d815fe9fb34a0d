/*
 * Reuses the generic topic detail screen for a course discussion post, swapping in the discussion
 * detail and reply requests on mCourseLogic. getResourseList asks for one page of 10 replies for
 * topicId at mCorrrentPageIndex. Each result comes back through handleStateMessage, which lets the
 * parent handle it first and then hands reply pages to handleLoadLast or handleLoadMore. A
 * successful reply clears the editor and the attached pictures, and 800 ms later posts a message
 * to itself that reloads the latest page.
 */
package elearning.qsxt.degree.course.discuss.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import elearning.qsxt.common.App;
import elearning.qsxt.train.course.qanda.activity.TopicDetailActivity;
import elearning.qsxt.train.course.qanda.model.ReplyList;

/**
 * 课程讨论 详情
 */
public class DiscussDetailActivity extends TopicDetailActivity {
    @Override
    protected void getResourseList() {
        Bundle bundle = App.getUserBundle();
        // Bundle values are stored as strings, hence the "" + concatenation; postId, pageIndex and
        // pageSize match the keys GetDiscussDetailManager reads.
        bundle.putString("postId", "" + topicId);
        bundle.putString("pageIndex", "" + mCorrrentPageIndex);
        bundle.putString("pageSize", "" + 10);
        mCourseLogic.getDiscussDetail(bundle, "" + topicId);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        boolean isSuccess = true;
        switch (msg.what) {
            case 12333:
                // The raw ReplyList is kept in replyList, and msg.obj is replaced with whatever
                // getReplyList() returns, so handleLoadLast receives that value instead of the
                // ReplyList.
                replyList = (ReplyList) msg.obj;
                msg.obj = getReplyList();
                handleLoadLast(msg);
                break;
            case 12334:
                replyList = (ReplyList) msg.obj;
                msg.obj = getReplyList();
                handleLoadMore(msg);
                break;
            case 12335:
                // A null result counts as failure, which also avoids unboxing a null Boolean.
                isSuccess = msg.obj == null ? false : (Boolean) msg.obj;
                if (isSuccess) {
                    showToast("成功！");
                    // Handled by the 12336 case below, which shows a progress dialog and calls
                    // updateLast.
                    sendEmptyMessageDelayed(12336, 800);
                    mReplyContentEdit.setText("");
                    mPicContainer.removeAllViews();
                    mPicContainer.setVisibility(View.GONE);
                    picPathList.clear();
                    releaseBitmaps();
                } else {
                    showToast("提交失败.");
                }
                break;
            case 12336:
                mLoadingDlg = showProgressDialog("刷新");
                updateLast();
                break;
        }
    }

    @Override
    protected void sendReply(String content) {
        Bundle bundle = App.getUserBundle();
        // mTopic must already be loaded here, or this line throws; the three keys match those
        // ReplyDiscussManager.getParams reads.
        bundle.putString("teachplanCourseId", mTopic.getTeachplanCourseId());
        bundle.putString("postId", String.valueOf(topicId));
        bundle.putString("content", content);
        mCourseLogic.replyDiscuss(bundle, picPathList);
    }
}
