/*
 * Shows one quiz paper for answering or, in answer-only mode, for viewing its answers. Server
 * replies and timer ticks arrive as messages in handleStateMessage. getIntentExtra reads the quiz
 * id, mode and time budget, and initData requests the questions. On arrival, answers cached
 * locally are merged in, the first question is shown and, for timed quizzes, a countdown ticks
 * once a minute through message 12329. Submission runs uploadAnswer, then an optional confirmation
 * dialog, then submitAnswer; a successful upload fetches share content, and its dialog or its
 * absence leads to back(). back() hides the answer card or submits, saves a draft or finishes,
 * depending on App's degree and learning flags and the upload state.
 */
package elearning.qsxt.degree.course.quiz;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.UserCache;
import elearning.common.utils.http.ResponseError;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.degree.common.share.AndroidShare;
import elearning.qsxt.degree.course.quiz.model.StudentQuestion;
import elearning.qsxt.degree.course.quiz.model.UploadAnswerResult;
import elearning.qsxt.degree.course.quiz.util.AnswerUtil;
import elearning.qsxt.degree.course.quiz.view.BaseQuizView;
import elearning.qsxt.degree.course.quiz.view.ComprehendQandaQuizView;
import elearning.qsxt.degree.course.quiz.view.QandaQuizView;
import elearning.qsxt.train.course.exercise.view.AbstractQuestionView;
import elearning.qsxt.train.share.model.ShareData;
import elearning.qsxt.train.share.model.ShareResult;
import elearning.qsxt.utils.util.dialog.DialogListener;
import elearning.qsxt.utils.util.dialog.DialogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 * 功能说明：在线自测、平时作业或章节测试(共用一个页面)
 *  </pre>
 */
public class QuizContentActivity extends BaseContentActivity
{
    /*
     * 参加考试的类型
     */
    private int type;

    // 考试的id
    private String quizId;

    // 考试类型
    private int quizType;

    // 问题列表
    private List<StudentQuestion> mStudentQuestionList;

    /**
     * Left at 0 when the intent lacks the extra, which is neither mode: uploadAnswer then submits
     * without confirmation and showOrHideAnalysis uses the base toggle.
     */
    private int quizContentType; // 1—考试，2—仅查看答案

    /**
     * Set only after an upload returns hr 0; back() then finishes instead of saving a draft.
     */
    private boolean isUploadSuccess;

    // 考试的总时间
    private long totalTime;

    // 剩余时间（秒）
    private long leftTime;

    /**
     * Non-null only while the share dialog is open; onActivityResult consumes it once and then
     * leaves via back().
     */
    private String shareId = null;

    /**
     * True from a successful submission until the next back(), so that answer-only mode reports
     * RESULT_OK instead of RESULT_CANCELED.
     */
    private boolean isSuc = false;

    /**
     * 处理消息
     */
    @Override
    protected void handleStateMessage(Message msg)
    {
        super.handleStateMessage(msg);
        switch (msg.what)
        {
            case 12326: // 获取数据成功
                // Unchecked cast: the logic layer is expected to post a list of StudentQuestion
                // for this message.
                mStudentQuestionList = (List<StudentQuestion>) msg.obj;
                if (ListUtil.isEmpty(mStudentQuestionList))
                {
                    // An empty paper stops here, so mTotalSize and viewMap are never set; message
                    // 0 is posted a second later for the base handler.
                    dismissDlg(false, "没有数据");
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                    break;
                }
                dismissDlg(true, "获取试卷成功");
                // Cached answers are merged before loadContent(0) so the first view already shows
                // restored answers; the fresh viewMap drops views from any earlier load.
                mTotalSize = mStudentQuestionList.size();
                viewMap = new HashMap<Integer, AbstractQuestionView>();
                loadCacheAnswer();
                loadContent(0);
                showTime();
                break;
            case 12327: // 交卷
                UploadAnswerResult ret = (UploadAnswerResult) msg.obj;
                if (ret != null && ret.getHr() == 0)
                {
                    isUploadSuccess = true;
                    dismissDlg(true, App.isDegree() && App.isLearningStatus() ? "保存成功" : "交卷成功");
                    isSuc = true;
                    // The reply comes back as message 12332.
                    getShareContent();
                }
                else
                {
                    // A server-supplied error text takes precedence over the generic failure text.
                    if (!TextUtils.isEmpty(ResponseError.getErrorInfo()))
                    {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        showToast(ResponseError.getErrorInfo());
                    }
                    else
                        dismissDlg(false, App.isDegree() && App.isLearningStatus() ? "保存失败" : "交卷失败");
                }
                // In degree learning status the screen closes after any upload outcome, success or
                // failure.
                if (App.isDegree() && App.isLearningStatus())
                    finish();
                break;
            case 12329: // 刷新剩余时间
                // Each tick takes off a whole minute until 60 s or less remain, then forces
                // submission without the not-answered check, for example 150 → 90 → 30 → upload.
                // In exam mode that still opens the confirmation dialog.
                if (leftTime > 60)
                    refreshTime();
                else
                    uploadAnswer(true);
                break;
            case 12330: // 保存答案
                // The draft-save reply: a failure only shows a toast, and the screen finishes
                // either way.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                UploadAnswerResult saveResult = (UploadAnswerResult) msg.obj;

                if (saveResult == null || saveResult.getHr() != 0)
                {
                    showToast("保存到服务器失败，答题记录已保存本地");
                }

                finish();
                break;
            case 12332: // 获取分享内容

                // No share data means nothing to show, so the screen is left at once.
                if (msg.obj == null)
                {
                    back();
                    break;
                }

                ShareResult result = (ShareResult) msg.obj;
                ShareData shareData = result.getData();
                // When the share screen returns, onActivityResult sees shareId and calls back().
                if (result.getHr() == 0 && shareData != null)
                {
                    shareId = result.getData().getShareId();
                    new AndroidShare(this, shareData).show();
                }
                else
                {
                    back();
                }

                break;
        }
    }

    @Override
    protected void updateTitle()
    {
        // In answer-only mode the title bar's left button is rebound so that it calls back().
        if (isAnswerOnly())
        {
            style_2.leftElementStyle = 4;
            titleBar.updateTitleBar(style_2);
            titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {

                @Override
                public void leftPressed()
                {
                    back();
                }
            });
        }
        else
        {
            super.updateTitle();
        }

    }

    protected void getShareContent()
    {
        Bundle bundle = App.getUserBundle();

        // The content type is sent as a string: "3" when quizType is 0, otherwise "2".
        bundle.putString("contentType", "" + (quizType == 0 ? 3 : 2));
        bundle.putString("contentId", quizId); // 内容id
        mCourseLogic.getDegreeShareContent(bundle);
    }

    /**
     * The countdown starts only for quizType 0, outside answer-only mode, and with time left.
     */
    protected void showTime()
    {
        // 仅考试且非查看答案时显示倒计时
        if (quizType == 0 && quizContentType != 2)
        {
            if (leftTime > 0)
            {
                updateTime();
                mTimeTips.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshTime()
    {
        // The time is reduced by a fixed 60 s per tick, not by the time that actually passed.
        leftTime -= 60;
        updateTime();
    }

    private void updateTime()
    {

        // Integer division floors: 299 s shows 4 minutes, and the text turns red below 300 s.
        mTimeTips.setText("剩余" + (leftTime / 60) + "分钟");
        if (leftTime < 300)
        {
            mTimeTips.setTextColor(getResources().getColor(R.color.red));
        }
        // This rescheduling keeps the countdown running until back() removes message 12329 or the
        // last tick submits.
        sendEmptyMessageDelayed(12329, 60 * 1000);
    }

    /**
     * 返回
     */
    @Override
    protected void back()
    {

        // The first press only closes the question card.
        if (questionCard.hasShown())
        {
            hideCard();
            
            return;
        }

        // The countdown is stopped so that no automatic submission fires after leaving.
        if (getHandler() != null && getHandler().hasMessages(12329))
        {
            getHandler().removeMessages(12329);
        }
        
        // 测验 行为
        Intent intent = getIntent();

        // Answer-only mode reports RESULT_CANCELED unless a submission succeeded; every other mode
        // reports RESULT_OK.
        setResult(!isSuc && quizContentType == 2 ? RESULT_CANCELED
                : RESULT_OK, intent);

        isSuc = false;

        if (App.isDegree() && App.isLearningStatus())
        {
            // When offline the screen finishes without saving.
            if (isNetworkError())
            {
                showToast("网络异常，请检查网络是否连接");
                finish();
            }
            else
            {
                // In this mode any answered paper is submitted on exit without confirmation.
                boolean hasAnswered = hasAnswered(mStudentQuestionList);
                if (hasAnswered)
                    submitAnswer();
                else
                    finish();
            }
        }
        else
        {
            // Otherwise the answers are saved as a draft, unless they were already uploaded, the
            // mode is answer-only, or the network is down.
            if (isUploadSuccess || isAnswerOnly() || isNetworkError())
                finish();
            else
                saveQuestion();
        }
    }

    private void saveQuestion()
    {
        dialog = showProgressDialog("正在保存答案");
        Bundle bundle = new Bundle();
        // The true flag marks a draft, unlike submitAnswer's false; the time spent is totalTime -
        // leftTime in seconds.
        bundle.putString("json",
                AnswerUtil.getAnswerJson(type, quizId, mStudentQuestionList, true, (int) (totalTime - leftTime)));
        mCourseLogic.saveQuizAnswer(bundle);
    }

    private void loadCacheAnswer()
    {
        for (StudentQuestion studentQuestion : mStudentQuestionList)
        {
            loadItemAnswer(studentQuestion);
        }
    }

    private void loadItemAnswer(StudentQuestion studentQuestion)
    {
        // A question with id 0 skips the cache lookup, but its sub-questions are still visited.
        if (studentQuestion.getQuizQuestionId() != 0)
        {
            String cache = UserCache.getString(
                    getAnswerCacheKey(quizId, studentQuestion.getQuizQuestionId()), null);

            if (cache != null)
                studentQuestion.setAnswer(cache);
        }

        List<StudentQuestion> subStudentQuestions = studentQuestion.getSubStudentQuestions();

        // The recursion restores answers for nested sub-questions at any depth.
        if (!ListUtil.isEmpty(subStudentQuestions))
        {
            for (StudentQuestion subStudentQuestion : subStudentQuestions)
                loadItemAnswer(subStudentQuestion);
        }
    }

    private String getAnswerCacheKey(String quizId, int quizQuestionId)
    {
        // For example, quizId "a1" with question 7 gives "StudentAnswer_QuizId_a1_7".
        return "StudentAnswer_QuizId_" + quizId + "_" + quizQuestionId;
    }

    /**
     * 初始化传递过来的参数
     */
    @Override
    protected void getIntentExtra()
    {
        // Missing int extras default to 0, and quizId is null if "id" is absent.
        quizType = getIntent().getIntExtra("quizType", 0);
        type = getIntent().getIntExtra("type", 0);
        quizId = getIntent().getStringExtra("id"); // 考试的id
        quizContentType = getIntent().getIntExtra("QuizContentType", 0);
        totalTime = getIntent().getIntExtra("totalTime", 0); // 考试时间
        int timeSpent = getIntent().getIntExtra("timeSpent", 0); // 已经使用的时间
        // The values are seconds: a totalTime of 3600 with 600 spent leaves 3000, shown as 50
        // minutes.
        leftTime = totalTime - timeSpent; // 剩余时间（秒）
    }

    /**
     * 加载数据
     */
    @Override
    protected void initData()
    {
        Bundle bundle = App.getUserBundle();
        bundle.putInt("type", type);
        bundle.putString("id", quizId); // 试卷id
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // Any open dialog is replaced by the loading dialog.
        dialog = showProgressDialog("正在加载试卷...");
        // The tag combines quizType and quizId, for example "0_abc".
        mCourseLogic.getQuizContent(bundle, getTag());
    }

    private String getTag()
    {
        return quizType + "_" + quizId;
    }

    /**
     * 答题
     */
    @Override
    protected void uploadAnswer(boolean isFocused)
    {
        // 1、 查看答案位时， 显示提示并返回不做任何操作
        if (isAnswerOnly())
        {
            showAlertDialog("不能提交");
            return;
        }
        // A forced call (isFocused true, from the timer) skips the empty-paper check.
        if (!isFocused && !hasAnswered(mStudentQuestionList))
        {
            showAlertDialog("尚未做题");
            return;
        }

        // 考试时先展示一个确认提交的dialog
        if (isExaming())
        {
            // In exam mode the dialog's confirm button calls submitAnswer.
            showASubmitDialog();
            return;
        }

        submitAnswer();
    }

    private void submitAnswer()
    {
        // 2、 正常考试的时候，点击回传做答内容
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = showProgressDialog(App.isDegree() && App.isLearningStatus() ? "正在保存答案" : "正在交卷");
        Bundle bundle = new Bundle();
        bundle.putString("json",
                AnswerUtil.getAnswerJson(type, quizId, mStudentQuestionList, false, (int) (totalTime - leftTime)));
        mCourseLogic.uploadQuizAnswer(bundle);
    }

    protected void showASubmitDialog()
    {
        DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.setMessage("试卷提交后将不能修改答案，您是否确认提交?");
        dialogUtil.setPositiveButton("交 卷");
        dialogUtil.setCancelButton("不交卷");
        dialogUtil.setDialogListener(new DialogListener() {

            @Override
            public void positive(Dialog dialog)
            {
                dialog.dismiss();
                submitAnswer();
            }

            @Override
            public void cancel(Dialog dialog)
            {
                dialog.dismiss();

            }
        });
        dialogUtil.showDialog();
    }

    /**
     * Returns true if any top-level answer is non-empty, or, for question type 4, if any
     * sub-question is answered at any depth; a null or empty list gives false.
     */
    private boolean hasAnswered(List<StudentQuestion> studentQuestionList)
    {
        boolean hasAnswer = false;
        if (!ListUtil.isEmpty(studentQuestionList))
        {
            for (StudentQuestion studentQuestion : studentQuestionList)
            {
                hasAnswer |= !TextUtils.isEmpty(studentQuestion.getAnswer());
                // 题型4含有子题
                if (4 == studentQuestion.getQuestionType())
                {
                    List<StudentQuestion> subStudentQuestions = studentQuestion.getSubStudentQuestions();
                    hasAnswer |= hasAnswered(subStudentQuestions);
                }
            }
        }

        return hasAnswer;
    }

    @Override
    protected boolean canShowAnswer()
    {
        return true;
    }

    /**
     * 获取当前问题
     */
    protected StudentQuestion getCurQuestion(int curNo)
    {
        // Only emptiness is checked, so an index out of range throws.
        return ListUtil.isEmpty(mStudentQuestionList) ? null : mStudentQuestionList.get(curNo);
    }

    /**
     * 显示问题View
     */
    @Override
    protected void showQuestionView(int curNo)
    {
        AbstractQuestionView questionView = viewMap.get(mDisplayedIndex);
        if (questionView == null)
        {
            // A missing view is built and stored for reuse.
            questionView = BaseQuizView.getQuestionView(this, getCurQuestion(curNo), curNo);
            if (questionView != null)
            {
                addQuestionView(curNo, questionView); // 保存问题Vivew
            }

        }

        if (questionView != null)
        {
            // Answer-only mode forces the analysis visible and leaves hasAnalysisShown true for
            // later pages.
            if (isAnswerOnly()) // 查看答案
                hasAnalysisShown = true;
            questionView.toggleAnalysis(hasAnalysisShown);
        }

    }

    
    private boolean isAnswerOnly()
    {
        return quizContentType == 2;
    }

    private boolean isExaming()
    {
        return quizContentType == 1;
    }

    @Override
    protected void showOrHideAnalysis()
    {
        // In answer-only mode this does nothing; in exam mode it is refused; otherwise the base
        // class toggles the analysis.
        if (!isAnswerOnly())
        {
            if (isExaming())
            {
                showAlertDialog("交卷后才能查看答案");
                return;
            }
            super.showOrHideAnalysis();
        }

    }

    @Override
    protected String getTitleName()
    {
        return getIntent().getStringExtra("name");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (shareId != null)
        {
            // A return from the share screen is passed on with its shareId, which is cleared
            // before the screen is left.
            super.onActivityResult(shareId, requestCode, resultCode, data);
            shareId = null;
            back();
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected String getFileName(AbstractQuestionView view)
    {
        String filePath = null;
        try
        {
            // A comprehension view is unwrapped to its current Q&A sub-view; any other non-Q&A
            // view fails the cast, and the exception makes the result null.
            if (view instanceof ComprehendQandaQuizView)
            {
                view = ((ComprehendQandaQuizView) view).getCurQandaView();
            }

            filePath = view != null ? ((QandaQuizView) view).getFilePath() : null;
        }
        catch (Exception e)
        {
        }
        return filePath;
    }

    @Override
    protected void showImage(String url, Bitmap curBitmap)
    {
        try
        {
            // The image goes to the displayed Q&A view or its current sub-view;
            // curAddImgQuestionid is cleared only when that view exists.
            AbstractQuestionView view = getViewById(mDisplayedIndex);
            if (view instanceof ComprehendQandaQuizView)
            {
                view = ((ComprehendQandaQuizView) view).getCurQandaView();
            }

            if (view != null)
            {
                ((QandaQuizView) view).showImg(url, curBitmap);
                curAddImgQuestionid = null;
            }
        }
        catch (Exception e)
        {
        }

    }

    @Override
    public Boolean getQuestionState(int position)
    {
        // Returns null when unanswered. For types 1 and 2, each character of the solution with
        // commas removed must appear in the answer: solution "A,C" accepts "ABC" but rejects "A".
        // Other answered types return true.
        if (getCurQuestion(position) == null || TextUtils.isEmpty(getCurQuestion(position).getAnswer()))
        {
            return null; // 未做题
        }
        else
        {
            // 题型1、2按标准答案逐个比对
            if (getCurQuestion(position).getQuestionType() == 1
                    || getCurQuestion(position).getQuestionType() == 2)
            {

                String trueSolution = getCurQuestion(position).getSolution().replaceAll(",", "");
                char[] charSolution = trueSolution.toCharArray();
                for (char test : charSolution)
                {
                    if (!getCurQuestion(position).getAnswer().contains(test + ""))
                    {
                        return false;
                    }
                }

            }

            return true;
        }

    }
}
