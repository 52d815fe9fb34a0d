/*
 * Pages through the sub-questions of a parent question, showing one at a time with previous and
 * next buttons and a position label. bind copies the parent's sub-question list and clamps the
 * starting index. Button clicks and onSubQuestionChanged move the index, and updateSubQuestion
 * then checks the index against the list and sets both buttons. After that it swaps in a pooled
 * view for the new sub-question, applies the answer-style mode and tells the listener.
 */
package elearning.qsxt.quiz.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libcommon.utils.ListUtil;

import elearning.disposable.R;
import elearning.qsxt.question.bean.PicItem;
import elearning.qsxt.question.bean.Question;

import java.util.ArrayList;
import java.util.List;

public class ComprehendOptionView extends RelativeLayout {

    Question question;
    AbstractQuestionView questionView;
    /**
     * Source of the sub-question views: each shown view is obtained here by its sub-question's
     * answer style and returned here when it is replaced.
     */
    final QuestionViewPool questionViewFactory;

    RelativeLayout subQuestionContainer;
    TextView lastQuestion;
    TextView nextQuestion;
    TextView questionNumber;
    public OnSubQuestionChangeListener listener;
    /**
     * Refilled on every bind; an empty list means there is nothing to page through and no
     * sub-question view exists.
     */
    List<Question> subQuestions = new ArrayList<>();
    /**
     * After a click this can briefly leave the range of subQuestions, until updateSubQuestion
     * pulls it back.
     */
    private int subQuestionIndex;
    private int answerStyle;
    Context context;

    public interface OnSubQuestionChangeListener {
        void onSubQuestionChanged(int questionIndex);
    }

    public ComprehendOptionView(Context context, Question question, int subQuestionIndex, int answerStyle) {
        super(context);
        LayoutInflater
                .from(context)
                .inflate(R.layout.view_option_comprehend, this);
        ButterKnife.bind(this);

        questionViewFactory = new QuestionViewPool(context);
        // bind uses the ButterKnife-bound fields, so it has to run after the inflate and bind
        // calls above.
        bind(context, question, subQuestionIndex, answerStyle);
    }

    private void resetQuestionView() {
        questionView.hideResult();
    }

    // 按作答方式设置子题视图的显示模式
    private void applyAnswerStyleMode() {
        // Styles 3 and 4 share mode 3. Any other style leaves the mode the pooled view already
        // had.
        switch (answerStyle) {
            case 0:
                questionView.setMode(0);
                break;
            case 1:
                questionView.setMode(1);
                break;
            case 2:
                questionView.setMode(2);
                break;
            case 3:
            case 4:
                questionView.setMode(3);
                break;
        }
    }

    private void updateQuestionNumber() {
        questionNumber.setText(
                context.getString(R.string.sub_question_sequence,
                        getSequenceLabel(subQuestionIndex),
                        String.valueOf(question.getSubQuestionNum()))
        );
    }

    private void refreshSubQuestionView() {
        // The old view is detached and returned to the pool before getQuestionView obtains the
        // next one.
        subQuestionContainer.removeAllViews();
        if (questionView != null) {
            questionViewFactory.recycleView(questionView);
        }
        subQuestionContainer.addView(getQuestionView());
        applyAnswerStyleMode();

        // The mode is applied after binding, then the result is hidden, so a newly shown
        // sub-question starts without its result.
        resetQuestionView();
    }

    private void clampSubQuestionIndex() {
        // An out-of-range start, such as 5 with three sub-questions, falls back to 0.
        if (subQuestionIndex < 0 || subQuestionIndex >= subQuestions.size())
            subQuestionIndex = 0;
    }

    private AbstractQuestionView getQuestionView() {
        Question currentSubQuestion = subQuestions.get(subQuestionIndex);
        questionView = questionViewFactory.obtainView(currentSubQuestion.getAnswerStyle());
        questionView.bindQuestion(currentSubQuestion);
        return questionView;
    }

    /**
     * Ignored when there are no sub-questions; otherwise the index is taken as given and checked
     * by updateSubQuestion.
     */
    public void onSubQuestionChanged(int nextSubQuestionIndex) {
        if (ListUtil.isEmpty(subQuestions))
            return;
        subQuestionIndex = nextSubQuestionIndex;
        updateSubQuestion();
    }

    public String getPhotoPath() {
        return questionView.getPhotoPath();
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.last_question_tv:
                subQuestionIndex -= 1;
                updateSubQuestion();
                break;
            case R.id.next_question_tv:
                subQuestionIndex += 1;
                updateSubQuestion();
                break;
        }
    }

    public void setCallBack(OnSubQuestionChangeListener callback) {
        listener = callback;
        if (callback != null) {
            // A newly set listener is told the current index at once.
            listener.onSubQuestionChanged(subQuestionIndex);
        }
    }

    public void setLastQuestionEnable(boolean lastQuestionEnable) {
        if (lastQuestionEnable) {
            lastQuestion.setClickable(true);
            lastQuestion.setAlpha(1f);
        } else {
            lastQuestion.setClickable(false);
            lastQuestion.setAlpha(0.5f);
        }
    }

    public void setNextQuestionEnable(boolean nextQuestionEnable) {
        if (nextQuestionEnable) {
            nextQuestion.setClickable(true);
            nextQuestion.setAlpha(1f);
        } else {
            nextQuestion.setClickable(false);
            nextQuestion.setAlpha(0.5f);
        }
    }

    private String getSequenceLabel(int index) {
        // Reads the parent's own list, not the copy, and gives the position as sub-sequence minus
        // parent sequence plus one. For example, parent 5 and sub-question 7 give "3".
        int subQuestionSequence = question.getSubQuestions().get(index).getSequence();
        int sequence = question.getSequence();
        return String.valueOf(subQuestionSequence - sequence + 1);
    }

    public void bind(Context context, Question question, int subQuestionIndex, int answerStyle) {
        this.context = context;
        this.question = question;
        this.subQuestionIndex = subQuestionIndex;
        this.answerStyle = answerStyle;
        subQuestionContainer.removeAllViews();
        questionNumber.setVisibility(GONE);

        subQuestions.clear();

        if (!ListUtil.isEmpty(question.getSubQuestions())) {
            questionNumber.setVisibility(VISIBLE);
            subQuestions.addAll(question.getSubQuestions());
            clampSubQuestionIndex();
            updateSubQuestion();
        } else {
            setLastQuestionEnable(false);
            setNextQuestionEnable(false);
        }
    }

    private void updateSubQuestion() {
        // Below range: previous is disabled and the index snaps to 0, returning without redrawing
        // or notifying, so the shown view stays.
        if (subQuestionIndex < 0) {
            setLastQuestionEnable(false);
            subQuestionIndex = 0;
            return;
        } else if (subQuestionIndex < subQuestions.size()) {
            updateQuestionNumber();
        } else {
            // Above range: next is disabled and the index snaps to the last one, again without
            // redrawing.
            setNextQuestionEnable(false);
            subQuestionIndex = subQuestions.size() - 1;
            return;
        }

        if (subQuestionIndex == 0) {
            setLastQuestionEnable(false);
            // With a single sub-question, both buttons end up disabled.
            setNextQuestionEnable(subQuestions.size() == 1 ? false : true);
        } else if (subQuestionIndex == subQuestions.size() - 1) {
            setLastQuestionEnable(true);
            setNextQuestionEnable(false);
        } else {
            setLastQuestionEnable(true);
            setNextQuestionEnable(true);
        }

        refreshSubQuestionView();

        if (listener != null) {
            listener.onSubQuestionChanged(subQuestionIndex);
        }
    }

    public void setPaths(PicItem currentPicItem) {
        questionView.onPicChanged(currentPicItem);
    }
}
