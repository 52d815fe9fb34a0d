/*
 * Lets the student score their own subjective answers before final submission. loadQuizDetail
 * takes the subjective questions from the shared WrongQuestionHolder and pre-fills a default score
 * for answered but unscored items. It hands them to the presenter and also requests stored
 * records. On submit, mergeScores rebuilds the answer list from the holder's full question list
 * and copies in the scores edited in the presenter's questions, matched by question id. submitType
 * 3 ends with a canceled activity result; type 2 clears the rating cache and returns code 999 with
 * the response.
 */
package elearning.qsxt.quiz.activity.other;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.QuizStudentAnswer;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.question.bean.WrongQuestionHolder;
import elearning.qsxt.question.view.ChoiceViewFactory;
import elearning.qsxt.question.view.ItemViewFactory;
import elearning.qsxt.quiz.activity.BasePaperActivity;
import elearning.qsxt.utils.QuizStudyTracker;
import elearning.qsxt.utils.callback.CancelListener;
import elearning.qsxt.utils.callback.ConfirmListener;

import java.util.ArrayList;
import java.util.List;

public class SelfRatingActivity extends BasePaperActivity {
    /**
     * Read by showSubmitResult to tell a saved rating (3) from a submitted one (2).
     * createSubmitRequest resets it to 2 and buildSubmitRequest sets it to its argument.
     */
    private int submitType = 2;
    int questionCount;

    @Override
    protected View createHeaderView() {
        return ChoiceViewFactory.inflateFallbackView(this, answerCategory);
    }

    @Override
    protected View createOptionMenu() {
        return ItemViewFactory.inflateSheetView(this, answerCategory);
    }

    @Override
    protected SubmitRequest createSubmitRequest() {
        submitType = 2;
        SubmitRequest submitRequest = new SubmitRequest(quizId, submitType, getIntent().getIntExtra("spendTime", 0), mergeScores());
        // Categories 21 and 23 also carry the intent's page type (default 1) and course id "0".
        // buildSubmitRequest and loadQuizDetail apply the same rule.
        if (answerCategory == 21 || answerCategory == 23) {
            submitRequest.setPageType(getIntent().getIntExtra("quiz_page_type", 1));
            submitRequest.setCourseId("0");
        }
        return submitRequest;
    }

    @Override
    protected void initAnswerSheet() {
        super.initAnswerSheet();
        answerSheet.setSubmitText(getString(2131756782));
    }

    @Override
    public void loadQuizDetail() {
        questionCount = WrongQuestionHolder.getInstance().getQuestionCount();
        List<Question> questions = WrongQuestionHolder.getInstance().getSubjectiveQuestions();
        for (Question question : questions) {
            if (ListUtil.isEmpty(question.getSubQuestions())) {
                //未评分，有答案，使用题目满分的60%
                if (question.getStudentScore().doubleValue() == 0.00 && !TextUtils.isEmpty(question.getStudentAnswer())) {
                    question.setStudentScore(roundScore(question.getScore().doubleValue()));
                }
            } else {
                // 遍历子题目
                for (Question subQuestion : question.getSubQuestions()) {
                    //未评分，有答案，使用题目满分的60%
                    if (subQuestion.getStudentScore().doubleValue() == 0.00 && !TextUtils.isEmpty(subQuestion.getStudentAnswer())) {
                        subQuestion.setStudentScore(roundScore(subQuestion.getScore().doubleValue()));
                    }
                }
            }
        }
        // The presenter receives only the subjective questions, and mode 2 is set before
        // showSubmitDialog builds the pages.
        presenter.setQuestions(questions);
        pagerAdapter.setMode(getPaperMode());
        showSubmitDialog();

        QuizDetailRequest request = new QuizDetailRequest(quizId);
        if (answerCategory == 21 || answerCategory == 23) {
            request.setCourseId("0");
        }
        // Stored records are requested after the paper is already shown, with course id "0" for
        // categories 21 and 23.
        presenter.loadObjectRecords(request);
        QuizStudyTracker.switchPage("ScoreJudgePage", quizId);
    }

    @Override
    protected void replaceHeaderPlaceholder() {
        super.replaceHeaderPlaceholder();
        // The paper name is shown only for the special range categories; other headers keep their
        // default title.
        if (ChoiceViewFactory.isSpecialRangeType(answerCategory)) {
            String paperName = getIntent().getStringExtra("paper_name");
            TextView paperNameView = (TextView) headerView.findViewById(2131297906);
            paperNameView.setText(paperName);
        }
    }

    @Override
    protected void initPaperTitleBar() {
        super.initPaperTitleBar();
        initBackButton();

        if (ItemViewFactory.isSpecialType(answerCategory)) {
            bindCollectButtons(ItemViewFactory.getColumnSpan(answerCategory));
        }
    }

    @Override
    public void updateProgressText() {
        TextView textViewAnswerProgress = (TextView) headerView.findViewById(2131297916);
        // Shows the holder's total question count, not the number of subjective questions loaded
        // into the presenter.
        textViewAnswerProgress.setText(getString(2131756515, questionCount));
    }

    @Override
    protected void back() {
        showExitDialog();
    }

    @Override
    public String getLocalClassName() {
        return getString(2131756244);
    }

    /**
     * Gives 60% of the full score rounded up to the next half point. For example, 5 becomes 3.0
     * and stays 3.0, and 7 becomes 4.2, then ceil(8.4) / 2 = 4.5.
     */
    private double roundScore(double score) {
        return Math.ceil(score * 0.6 * 2) / 2;
    }

    /**
     * The new list covers every holder question with sub-questions flattened. The old list covers
     * only the presenter's subjective ones. Each new item takes the score of the first old item
     * with an equal id; unmatched items keep the holder's score.
     */
    private List<QuizStudentAnswer> mergeScores() {
        List<QuizStudentAnswer> newList = toStudentAnswers(WrongQuestionHolder.getInstance().getQuestions());
        List<QuizStudentAnswer> oldList = toStudentAnswers(presenter.getQuestions());

        for (QuizStudentAnswer newItem : newList) {
            for (QuizStudentAnswer oldItem : oldList) {
                if (newItem.getQuestionId().equals(oldItem.getQuestionId())) {
                    newItem.setScore(oldItem.getScore());
                    break;
                }
            }
        }
        return newList;
    }

    public List<QuizStudentAnswer> toStudentAnswers(List<Question> questions) {
        List<QuizStudentAnswer> answers = new ArrayList<>();
        for (Question question : questions) {
            // A question with sub-questions contributes only its sub-questions' answers, never its
            // own.
            if (!ListUtil.isEmpty(question.getSubQuestions())) {
                for (Question temp : question.getSubQuestions()) {
                    answers.add(temp.getUploadAnswer());
                }
            } else {
                // 如果没有子题目,直接添加上传对象
                answers.add(question.getUploadAnswer());
            }
        }
        return answers;
    }

    @Override
    public void showSubmitResult(SubmitResponse submitResponse, boolean auto) {
        super.showSubmitResult(submitResponse, auto);
        if (submitType == 3)
            setResult(RESULT_CANCELED);
        else {
            // Only a type-2 submission clears the cached rating and saves answers. It returns the
            // presenter's result intent with the response and code 999. finish runs in both
            // branches.
            presenter.clearRatingCache(quizId);
            presenter.saveAnswers(new SubmitRequest(quizId));
            Intent intent = presenter.buildResultIntent();
            intent.putExtra("submitResponse", submitResponse);
            setResult(999, intent);
        }
        finish();
    }

    private void showExitDialog() {
        // One button saves the rating as type 3 with position recording plus a local saveRating.
        // The other submits the scores as type 2 with feedback. buildSubmitRequest sets submitType
        // before the request is sent.
        CommonDialogs.showActionDialog(this, getString(com.obrario.libcommon.R.string.tips_title), getString(2131756594), getString(2131756587), getString(2131756776), new CancelListener() {
            @Override
            public void cancel() {
                presenter.submitAndRecordPosition(buildSubmitRequest(3));
                presenter.saveRating(quizId);
            }
        }, new ConfirmListener() {
            @Override
            public void onConfirm() {
                //保存得分
                presenter.submitWithFeedback(buildSubmitRequest(2));
            }
        });
    }

    private SubmitRequest buildSubmitRequest(int submitType) {
        this.submitType = submitType;
        SubmitRequest submitRequest = new SubmitRequest(quizId, submitType, getIntent().getIntExtra("spendTime", 0), mergeScores());
        if (answerCategory == 21 || answerCategory == 23) {
            submitRequest.setPageType(getIntent().getIntExtra("quiz_page_type", 1));
            submitRequest.setCourseId("0");
        }
        return submitRequest;
    }

    @Override
    protected int getPaperMode() {
        return 2;
    }
}
