/*
 * Lets the student score their own subjective answers after a simulated quiz. loadQuizData takes
 * the question list from the intent, prefills default scores and loads the saved answers. Closing
 * always asks whether to save the ratings for later or to submit them. ratingMode keeps the last
 * request's action, and onSubmitSuccess uses it either to return a cancelled result or to hand
 * back the response and the rated questions with result code 999 before finishing.
 */
package elearning.qsxt.quiz.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.common.ui.DialogHelper;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.utils.util.dialog.CancelListener;
import elearning.qsxt.utils.util.dialog.ConfirmListener;

import java.io.Serializable;
import java.util.List;

public class SelfRatingActivity extends BaseQuizDetailActivity {
    /**
     * Full question list from the intent; requests are built from this list, not from the filtered
     * list on screen.
     */
    private List<Question> subjectQuestions;
    /**
     * Action of the last request: 2 for submit, 3 for save. Defaults to submit.
     */
    private int ratingMode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubmitText(getString(R.string.submit_rating));
    }

    @Override
    public void loadQuizData() {
        subjectQuestions = (List) getIntent().getSerializableExtra("subjectQuestions");
        List<Question> questions = presenter.filterSubjectiveQuestions(subjectQuestions);
        // Answered questions without a score get 60% of the full score by default
        for (Question question : questions) {
            if (ListUtil.isEmpty(question.getSubQuestions())) {
                if (question.getStudentScore().doubleValue() == 0.0 && !TextUtils.isEmpty(question.getStudentAnswer())) {
                    // Rounds half up: a full score of 5 gives floor(3.0 + 0.5) = 3, and 7 gives
                    // floor(4.2 + 0.5) = 4.
                    question.setStudentScore(Math.floor((question.getScore() * 0.6d) + 0.5d));
                }
            } else {
                for (Question subQuestion : question.getSubQuestions()) {
                    // Sub-questions with a null score are skipped; the others get the same 60%
                    // default.
                    if (subQuestion.getStudentScore() != null && subQuestion.getStudentScore().doubleValue() == 0.0 && !TextUtils.isEmpty(subQuestion.getStudentAnswer())) {
                        subQuestion.setStudentScore(Math.floor((subQuestion.getScore() * 0.6d) + 0.5d));
                    }
                }
            }
        }
        // Only the filtered subjective questions are shown, in mode 0.
        presenter.setQuestions(questions);
        quizDetailAdapter.setMode(0);
        answerSheetAdapter.setMode(quizDetailAdapter.getMode());
        showLoading();
        presenter.loadStudentAnswers(new QuizDetailRequest(quizId));
    }

    @Override
    protected View createHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.self_rating_quiz_header, null);
        ((TextView) headerView.findViewById(R.id.quiz_name)).setText(getIntent().getStringExtra("quizTitle"));
        return headerView;
    }

    @Override
    protected void closePage() {
        showSaveRatingDialog();
    }

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    private void showSaveRatingDialog() {
        DialogHelper.showFullDialog(this, getString(R.string.tips_title), getString(R.string.save_rating_tips), getString(R.string.save_answer), getString(R.string.submit), new CancelListener() {
            @Override
            public void onCancel() {
                // The cancel button is the save choice: it stores the ratings with action 3 and
                // records the current question ids so rating can resume.
                SelfRatingActivity.this.presenter.replaceSubmitRecord(SelfRatingActivity.this.createRatingRequest(3), SelfRatingActivity.this.currentQuestion.getQuestionId(), SelfRatingActivity.this.getCurrentQuestionId());
                SelfRatingActivity.this.presenter.saveRatingIds(SelfRatingActivity.this.quizId, SelfRatingActivity.this.currentQuestion.getQuestionId(), SelfRatingActivity.this.getCurrentQuestionId());
            }
        }, new ConfirmListener() {
            @Override
            public void onConfirm() {
                // The confirm button submits the ratings with action 2.
                SelfRatingActivity.this.presenter.submitQuiz(SelfRatingActivity.this.createRatingRequest(2));
            }
        });
    }

    /**
     * Puts the full list back into the presenter before collecting answers, so the request covers
     * every question passed in. The time spent is read from the intent, 0 when missing.
     */
    protected SubmitRequest createRatingRequest(int action) {
        ratingMode = action;
        presenter.setQuestions(subjectQuestions);
        showLoading();
        SubmitRequest request = new SubmitRequest(quizId, Integer.valueOf(action), Integer.valueOf(getIntent().getIntExtra("spendTime", 0)), presenter.collectStudentAnswers());
        return request;
    }

    @Override
    protected SubmitRequest createSubmitRequest() {
        // Same as createRatingRequest(2); it is used by the base submit path.
        presenter.setQuestions(subjectQuestions);
        showLoading();
        ratingMode = 2;
        SubmitRequest request = new SubmitRequest(quizId, Integer.valueOf(2), Integer.valueOf(getIntent().getIntExtra("spendTime", 0)), presenter.collectStudentAnswers());
        return request;
    }

    @Override
    public void onSubmitSuccess(SubmitResponse submitResponse) {
        super.onSubmitSuccess(submitResponse);
        if (ratingMode == 3) {
            // After a save, the caller gets RESULT_CANCELED, which SimulationActivity answers by
            // finishing.
            setResult(RESULT_CANCELED);
        } else {
            // A completed rating clears the saved rating ids and the local record, then returns
            // the response and the rated list with code 999 so SimulationActivity shows the
            // report.
            presenter.clearRatingIds(quizId);
            presenter.deleteLocalRecord(new SubmitRequest(quizId));
            Intent intent = new Intent();
            intent.putExtra("submitResponse", submitResponse);
            intent.putExtra("studentQuestion", (Serializable) subjectQuestions);
            setResult(999, intent);
        }
        finish();
    }

    @Override
    @NonNull
    public String getLocalClassName() {
        // Returns a localized page name instead of the class name.
        return getString(R.string.page_answer_judge);
    }
}
