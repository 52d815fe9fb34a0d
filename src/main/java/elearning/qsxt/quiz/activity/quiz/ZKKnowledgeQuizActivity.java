/*
 * Runs a quiz for one knowledge point in a course. The detail and submit requests are built from
 * the same intent extras and from CourseClassManager's default school, class and user class, so a
 * submission carries the context it was loaded with. After submit, a ZKScoreReportView offers
 * retest, leave, or analysis of wrong or all questions from WrongQuestionHolder. A weekly share
 * prompt may follow.
 */
package elearning.qsxt.quiz.activity.quiz;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.SubmitResponse;
import elearning.disposable.R;
import elearning.qsxt.course.boutique.zk.ZKShareHelper;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.question.bean.WrongQuestionHolder;
import elearning.qsxt.question.view.ItemViewFactory;
import elearning.qsxt.quiz.activity.BaseQuizActivity;
import elearning.qsxt.quiz.view.ScoreReportView;
import elearning.qsxt.quiz.view.ZKScoreReportView;
import elearning.qsxt.utils.QuizStudyTracker;

/**
 * 根据知识点测验
 */
public class ZKKnowledgeQuizActivity extends BaseQuizActivity {
    /**
     * Raw answer_category extra, read in onCreate; -1 when absent, and checked after submit.
     */
    private int answerCategory2;

    @Override
    protected View createOptionMenu() {
        return ItemViewFactory.inflateQuestionView(this, answerCategory);
    }

    @Override
    protected QuizDetailRequest createQuizDetailRequest() {
        QuizDetailRequest request = new QuizDetailRequest(quizId);
        request.setKnowledgeId(getIntent().getIntExtra("knolwId", 0));
        request.setCourseId(getIntent().getStringExtra("courseId"));
        request.setSchoolId(CourseClassManager.getInstance().getDefaultSchoolId());
        request.setClassId(CourseClassManager.getInstance().getDefaultClassId());
        request.setUserClassId(CourseClassManager.getInstance().getCurrentUserClassId());
        return request;
    }

    @Override
    protected SubmitRequest createSubmitRequest() {
        SubmitRequest request = new SubmitRequest(quizId, 1);
        request.setKnowledgeId(getIntent().getIntExtra("knolwId", 0));
        request.setCourseId(getIntent().getStringExtra("courseId"));
        request.setSchoolId(CourseClassManager.getInstance().getDefaultSchoolId());
        request.setClassId(CourseClassManager.getInstance().getDefaultClassId());
        request.setUserClassId(CourseClassManager.getInstance().getCurrentUserClassId());
        return request;
    }

    @Override
    protected void initPaperTitleBar() {
        super.initPaperTitleBar();
        bindCollectButtons(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate; only showSubmitResult uses it.
        answerCategory2 = getIntent().getIntExtra("answer_category", -1);
    }

    @Override
    public void showSubmitResult(SubmitResponse response, boolean isAutoSubmit) {
        // The sheet and the progress dialog are dismissed before the report is set up.
        answerSheet.dismiss();
        hideProgress();
        QuizStudyTracker.switchPage("ResultPage", quizId);
        // The report view is built once and reused on later submits, so its listener is created
        // only the first time.
        if (scoreReportView == null) {
            scoreReportView = new ZKScoreReportView(this, new ScoreReportView.ActionListener() {
                @Override
                public void onRetest() {
                    // Retest clears the report, closes the sheet and resets the presenter, in that
                    // order.
                    scoreReportView.clear();
                    dismissAnswerSheet();
                    presenter.reset();
                }

                @Override
                public void onBack() {
                    showLoading();
                }

                @Override
                public void onErrorAnalysis() {
                    // Analysis opens only when the holder has wrong questions; otherwise only a
                    // toast is shown.
                    if (ListUtil.isEmpty(WrongQuestionHolder.getInstance().getWrongQuestions())) {
                        showToast(getString(R.string.submit_success_empty_error));
                    } else {
                        // Both analysis paths set show-my-answer on all held questions before
                        // opening.
                        WrongQuestionHolder.getInstance().setAllShowMyAnswer(true);
                        openWrongAnalysis();
                    }
                }

                @Override
                public void onAnalysis() {
                    if (ListUtil.isEmpty(WrongQuestionHolder.getInstance().getQuestions())) {
                        showToast(getString(R.string.submit_success_empty_question));
                    } else {
                        WrongQuestionHolder.getInstance().setAllShowMyAnswer(true);
                        openAllAnalysis();
                    }
                }
            });
        }
        // Shows the report with question type 1, filling resultContainer.
        scoreReportView.setResponse(response).setQuestionType(1).showIn(resultContainer,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
        // The share prompt is tried only when the answer_category extra was 10.
        if (this.answerCategory2 == 10) {
            ZKShareHelper.tryShowWeekShare(this);
        }
    }
}
