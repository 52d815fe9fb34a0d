/*
 * Runs a timed exam on top of the shared exercise-content screen: it loads the paper, shows
 * elapsed minutes and prompts for hand-in when the limit is reached. It then uploads the answers
 * and offers a share step before closing. A Watchdog task counts minutes in timeSpent and
 * schedules itself again after each run until submitFlag becomes true; back, the share result and
 * the time-out prompt all stop it through that flag. Server replies arrive in handleStateMessage,
 * which chains loading, hand-in and the share fetch in that order.
 */
package elearning.qsxt.train.course.exam;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.degree.common.share.AndroidShare;
import elearning.qsxt.train.common.dialog.CartoonDialog;
import elearning.qsxt.train.course.exam.model.ExamContent;
import elearning.qsxt.train.course.exercise.BaseExerciseContentActivity;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.share.model.ShareData;
import elearning.qsxt.train.share.model.ShareResult;
import elearning.common.utils.cache.UserCache;
import elearning.qsxt.utils.util.dialog.DialogListener;
import com.obrario.libcommon.thread.ThreadProvider;
import com.obrario.libcommon.thread.WorkerTask;

import java.util.HashMap;

public class ExamContentActivity extends BaseExerciseContentActivity {
    private ExamContent examContent;
    private String mExamId;
    private String shareId = null;

    /**
     * The time limit in minutes, derived from the seconds passed in the intent.
     */
    private long totalTime;
    /**
     * While true, Watchdog neither counts nor schedules its next run.
     */
    private boolean submitFlag = false;
    /**
     * Elapsed minutes, one per Watchdog run; it is sent to the server as seconds.
     */
    private long timeSpent = 0;

    class Watchdog extends WorkerTask {
        @Override
        public void run() {
            if (!submitFlag) {
                timeSpent++;
                // The check is equality, so the prompt fires once: a totalTime of 90 fires on the
                // 90th run, while a totalTime of 0 never fires because timeSpent is already 1 at
                // the first check.
                if (timeSpent == totalTime) {
                    submitFlag = true;
                    // The dialog is posted through handler rather than built inside the task's
                    // run.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showSubmitDialog();
                        }
                    });
                }
                changeInfo();
            }
        }

        @Override
        public void onFinished() {
            super.onFinished();
            // Because run sets submitFlag at the time limit, no new run is scheduled and the timer
            // pauses while the submit dialog is open.
            if (!submitFlag) {
                startTimer();
            }
        }
    }


    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // Paper loaded: the question count and the per-question view cache are reset, and
            // display resumes at the index saved under getKey.
            case 12293:
                // A null payload skips all setup, leaving examContent unset; only a delayed empty
                // message 0 goes to mHandler.
                if (msg.obj == null) {
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                    break;
                }
                examContent = (ExamContent) msg.obj;
                dialog.dismissWithSuccess("获取试卷成功");
                mTotalSize = examContent.getQuestions().size();
                viewMap = new HashMap<>();
                loadContent(UserCache.getInt(getKey()));
                break;
            case 12316:
                // A hand-in the server did not accept arrives without data: the answers are kept.
                if (msg.obj == null) {
                    dialog.dismissWithToast("交卷失败");
                    break;
                }
                dialog.dismissWithSuccess("交卷成功");
                clearLocalStudentAnswer(examContent.getQuestions()); //删除本地答案

                // Share content is fetched only after a successful hand-in; its reply is handled
                // in the next case.
                getShareContent();
                break;

            case 12322:
                if (msg.obj == null) {
                    back();
                    break;
                }
                ShareResult result = (ShareResult) msg.obj;

                ShareData shareData = result.getData();

                // An hr of 0 with data offers sharing and keeps shareId for onActivityResult; any
                // other reply, or none, leaves through back().
                if (result.getHr() == 0 && shareData != null) {
                    shareId = result.getData().getShareId();
                    AndroidShare androidShare = new AndroidShare(ExamContentActivity.this, shareData);
                    androidShare.show();
                } else {
                    back();
                }
                break;
        }
    }


    @Override
    protected void getIntentExtra() {
        super.getIntentExtra();
        mExamId = getIntent().getStringExtra("quizId");
        // Integer division: 5400 seconds gives 90 minutes, and 89 seconds gives 0.
        totalTime = getIntent().getLongExtra("totalTime", 0) / 60;
    }

    @Override
    protected void initData() {
        // The timer starts before the paper is requested, so time spent waiting for the server
        // counts toward the exam.
        initTime();

        Bundle bundle = App.getUserBundle();
        bundle.putString("quizId", mExamId);
        dialog = showProgressDialog("正在加载试卷...");
        mCourseLogic.getExamContent(bundle, mExamId);
    }

    private void initTime() {
        mTimeTips.setVisibility(View.VISIBLE);

        changeInfo();

        startTimer();
    }

    @Override
    protected void uploadAnswer(boolean isQuit) {
        String jsonString = examContent.generalUploadJsonString(timeSpent * 60);// minutes to seconds

        // A null JSON string leaves through back() without uploading.
        if (jsonString != null) {
            Bundle bundle = new Bundle();
            bundle.putString("json", jsonString);
            dialog = showProgressDialog("正在交卷");
            mCourseLogic.uploadStudentAnswer(bundle, examContent.getId());
        } else {
            back();
        }
    }

    @Override
    protected boolean canShowAnswer() {
        // Set by ExamListActivity from the exam model's submitted state.
        return getIntent().getBooleanExtra("submited", false);
    }

    @Override
    protected void saveCurQuestionIndex() {
        UserCache.cacheInt(getKey(), mDisplayedIndex);
    }

    private String getKey() {
        // Scoped per course and exam, for example "ExamContentActivity_c1_q9", so saved question
        // indexes for different exams do not collide.
        return ExamContentActivity.class.getSimpleName() + "_" + mCourseId + "_" + mExamId;

    }

    protected void getShareContent() {
        // Cleared first so that onActivityResult takes the share path only once a new share id has
        // arrived.
        shareId = null;
        Bundle bundle = App.getUserBundle();
        bundle.putString("contentType", "3");
        bundle.putString("contentId", mExamId);

        mCourseLogic.getShareContent(bundle);
    }

    @Override
    protected Question getCurQuestion(int curQuestionIndex) {
        return examContent.getQuestions().get(curQuestionIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A non-null shareId means the result returns from the share UI: the base class handles it
        // with the id, then the timer stops and the screen closes.
        if (shareId != null) {
            super.onActivityResult(shareId, requestCode, resultCode, data);
            shareId = null;
            submitFlag = true;
            ThreadProvider.getInstance().removeTask(ExamContentActivity.class.getSimpleName() + "_Watchdog");
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void startTimer() {
        // The task is named, so removeTask with the same name in back and onActivityResult cancels
        // it; each Watchdog run schedules the next one through onFinished.
        ThreadProvider.getInstance().scheduleTask(ExamContentActivity.class.getSimpleName() + "_Watchdog", new Watchdog(), 60 * 1000);
    }

    public void changeInfo() {
        changeTisp("当前考试已使用" + timeSpent + "分钟");
    }

    public void showSubmitDialog() {
        CartoonDialog cartoonDialog = new CartoonDialog(ExamContentActivity.this, true);
        cartoonDialog.setBackground(R.drawable.dialog_bg_active);
        cartoonDialog.setContent(getString(R.string.dialog_submit_exam_tips), "提交", "继续");
        cartoonDialog.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                uploadAnswer(false);
            }

            @Override
            public void cancel(Dialog dialog) {
                // Continuing restarts the timer. timeSpent already equals totalTime and moves past
                // it on the next run, so the prompt does not return.
                submitFlag = false;
                startTimer();
            }

        });
        cartoonDialog.showDialog();
    }

    @Override
    protected void back() {
        // The flag is set before removal so that a Watchdog already running neither counts nor
        // reschedules.
        submitFlag = true;
        ThreadProvider.getInstance().removeTask(ExamContentActivity.class.getSimpleName() + "_Watchdog");
        super.back();
    }
}
