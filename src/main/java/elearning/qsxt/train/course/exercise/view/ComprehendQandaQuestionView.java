/*
 * Builds a composite question that stacks one child question view per sub-question inside the
 * option area. Each child comes from the BaseQuestionView2 factory, so a sub-question can be any
 * question type. Showing or hiding analysis is passed down to every child. getCurQandaView matches
 * the question id that the activity recorded when a free-answer child began adding a picture, so
 * the picked image can be routed to that child.
 */
package elearning.qsxt.train.course.exercise.view;

import android.content.Context;
import android.view.View;

import elearning.qsxt.degree.course.quiz.BaseContentActivity;
import elearning.qsxt.train.course.exercise.model.Question;

public class ComprehendQandaQuestionView extends BaseQuestionView2 {

    public ComprehendQandaQuestionView(Context context, Question question, int index) {
        super(context, question, index);
    }

    @Override
    protected void initOption() {
        if (question.getSubQuestions() != null && !question.getSubQuestions().isEmpty()) {
            for (int i = 0; i < question.getSubQuestions().size(); i++) {
                Question subQuestion = question.getSubQuestions().get(i);
                // The index passed is the position within this composite, starting at 0, not a
                // question number across the whole exercise.
                BaseQuestionView2 subQuestionView = BaseQuestionView2.getQuestionView(getContext(),
                        subQuestion, i);
                mOptionLayout.addView(subQuestionView);
            }
        }
    }

    @Override
    public void toggleAnalysis(boolean show) {
        super.toggleAnalysis(show);
        for (int i = 0; i < mOptionLayout.getChildCount(); i++) {
            View childView = mOptionLayout.getChildAt(i);
            // Only question views receive the toggle; any other child of the option layout is
            // skipped.
            if (childView instanceof BaseQuestionView2) {
                BaseQuestionView2 subQuestionView = (BaseQuestionView2) childView;
                subQuestionView.toggleAnalysis(show);
            }
        }
    }

    public QandaQuestionView getCurQandaView() {
        // The context must be a BaseContentActivity or this cast fails; with no recorded id the
        // method returns null without scanning.
        if (((BaseContentActivity)getContext()).curAddImgQuestionid != null) {
            for (int i = 0; i < mOptionLayout.getChildCount(); i++) {
                View childView = mOptionLayout.getChildAt(i);
                if (childView instanceof QandaQuestionView && ((QandaQuestionView)childView).question.getId().equals(((BaseContentActivity)getContext()).curAddImgQuestionid)) {
                    return (QandaQuestionView) childView;
                }
            }
        }
        return null;
    }

}
