/*
 * Shows a composite question as a stack of child question views, one per sub question, and
 * forwards analysis toggling to them.
 */
package elearning.qsxt.train.study.knowlexercise.view;

import android.app.Activity;
import android.view.View;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.train.course.exercise.model.Question;

public class ComprehendView extends KnowlQuesBaseView {
    public ComprehendView(Activity context, Question mQuestionInfo) {
        super(context, mQuestionInfo);
    }

    @Override
    protected void initOption() {
        // Runs from the base constructor, so it may use only fields the base class has already
        // set. Each child comes from getQuestionView, and every child except the last shows its
        // divider; e.g. with 3 sub questions, children 0 and 1 do.
        if (mQuestion.getSubQuestions() == null || mQuestion.getSubQuestions().isEmpty()) {
            return;
        }

        for (int i = 0; i < mQuestion.getSubQuestions().size(); i++) {
            Question question = mQuestion.getSubQuestions().get(i);
            KnowlQuesBaseView view = KnowlQuesBaseView.getQuestionView(activity, question);
            mOptionLayout.addView(view);
            //显示分割线
            if (mQuestion.getSubQuestions().size() > 1 && i < mQuestion.getSubQuestions().size() - 1) {
                view.findViewById(R.id.line).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void toggleAnalysis(boolean isShow) {
        // For a type-4 question the base method always takes its hide branch, so this view's own
        // analysis stays hidden and its get-answer button is hidden here; only the child views
        // show or hide their analysis.
        super.toggleAnalysis(isShow);
        mGetAnswerTv.setVisibility(View.GONE);
        for (int i = 0; i < mOptionLayout.getChildCount(); i++) {
            View view = mOptionLayout.getChildAt(i);
            if (view instanceof KnowlQuesBaseView) {
                KnowlQuesBaseView subView = (KnowlQuesBaseView) view;
                subView.toggleAnalysis(isShow);
            }
        }
    }
}
