/*
 * Reading-comprehension view whose option area holds one child quiz view per sub-question, each
 * built by BaseQuizView.getQuestionView. It shows no analysis of its own, passes analysis toggles
 * down to its children, and can find the short-answer child whose id matches the hosting
 * activity's curAddImgQuestionid.
 */
package elearning.qsxt.degree.course.quiz.view;

import android.content.Context;
import android.view.View;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.degree.course.quiz.BaseContentActivity;
import elearning.qsxt.degree.course.quiz.model.StudentQuestion;
import elearning.qsxt.degree.course.quiz.model.base.BaseQuestion;

import java.util.List;

/**
 * @note 阅读理解题view
 */
public class ComprehendQandaQuizView extends BaseQuizView {

    public ComprehendQandaQuizView(Context context, BaseQuestion question, int sequenceNumber) {
        super(context, question, sequenceNumber);
    }

    @Override
    protected void initOption() {
        List<StudentQuestion> subStudentQuestions = studentQuestion == null ? null : studentQuestion.getSubStudentQuestions();
        if (!ListUtil.isEmpty(subStudentQuestions)) {
            for (int i = 0; i < subStudentQuestions.size(); i++) {
                StudentQuestion subQuestion = subStudentQuestions.get(i);
                // The sub-question's position i is passed as its sequence number.
                BaseQuizView baseQuizView = BaseQuizView.getQuestionView(getContext(), subQuestion, i);
                mOptionLayout.addView(baseQuizView);
            }
        }
    }

    @Override
    public void toggleAnalysis(boolean flag) {
        // Children keep their own analysis state, so the toggle has to reach each BaseQuizView
        // child as well as this view.
        super.toggleAnalysis(flag);
        for (int i = 0; i < mOptionLayout.getChildCount(); i++) {
            View view = mOptionLayout.getChildAt(i);
            if (view instanceof BaseQuizView) {
                BaseQuizView baseQuizView = (BaseQuizView) view;
                baseQuizView.toggleAnalysis(flag);

            }
        }
    }

    @Override
    protected void initAnalysis() {

    }

	/**
	 * Compares the child's numeric id as a string, so id 42 matches "42". Returns null when no id
	 * is set or nothing matches. The context must be a BaseContentActivity.
	 */
	public QandaQuizView getCurQandaView() {
		if (((BaseContentActivity) getContext()).curAddImgQuestionid == null) return null;
		for (int i = 0; i < mOptionLayout.getChildCount(); i++) {
			View view = mOptionLayout.getChildAt(i);
			if (view instanceof QandaQuizView) {
				QandaQuizView qandaQuizView = ((QandaQuizView) view);
				String getQuizQuestionId = "" + qandaQuizView.studentQuestion.getQuizQuestionId();
				if (getQuizQuestionId.equals(((BaseContentActivity) getContext()).curAddImgQuestionid)) return (QandaQuizView) view;
			}
		}
		return null;
	}
}
