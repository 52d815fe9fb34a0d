/*
 * Publishes a new discussion for the current course and closes the screen once the server reports
 * success. postTopic passes the course id, teach plan course id, title, content and pictures to
 * mCourseLogic.postDiscuss. handleStateMessage acts on the result only while the loading dialog is
 * still showing.
 */
package elearning.qsxt.degree.course.discuss.activity;

import android.graphics.Bitmap;
import android.os.Message;

import elearning.qsxt.common.App;
import elearning.qsxt.train.course.qanda.activity.PostActivity;

import java.util.List;

/**
 * 学历版 讨论 列表 发表
 */
public class PostDiscussActivity extends PostActivity {

    @Override
    protected void postTopic(String title, String content, List<Bitmap> pics) {
        mCourseLogic.postDiscuss(getCurCourseId(),
                App.getCurTeachPlanCourseId(), title, content, pics);
    }

    private String getCurCourseId() {
        // With no current course this returns "" rather than null.
        return App.getCurrentCourse() == null ? "" : App.getCurrentCourse().id;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        boolean isSuccess;
        switch (msg.what) {
            case 12296:
                // A result that arrives after the dialog has closed is ignored, so finish() cannot
                // run twice.
                if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
                    // A null result counts as failure, which avoids unboxing a null Boolean.
                    isSuccess = msg.obj == null ? false : (Boolean) msg.obj;
                    if (isSuccess) {
                        mLoadingDlg.dismissWithSuccess("成功！");
                        isSuc = true;
                        finish();
                    } else {
                        mLoadingDlg.dismissWithFailure("失败.");
                    }
                }
                break;
            default:
                break;
        }
    }
}
