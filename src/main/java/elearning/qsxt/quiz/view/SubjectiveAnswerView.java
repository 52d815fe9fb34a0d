/*
 * Shows one question's student answers together with the reference solution. The constructor
 * inflates and binds the layout, shows or hides the answer block according to the question's flag,
 * adds the answer rows, and then loads the solution as HTML. This order ensures the bound fields
 * exist before either step uses them.
 */
package elearning.qsxt.quiz.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import elearning.disposable.R;
import elearning.qsxt.course.boutique.teachercert.activity.ImageZoomActivity;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.utils.htmltextview.HtmlView;

public class SubjectiveAnswerView extends LinearLayout {

    private final Question answerQuestion;

    LinearLayout myAnswerContainer;
    HtmlView solutionView;
    LinearLayout myAnswerOutContainer;

    public SubjectiveAnswerView(Context context, Question question) {

        super(context);
        this.answerQuestion = question;

        LayoutInflater.from(context).inflate(R.layout.sub_answer_container, this);
        ButterKnife.bind(this);

        // The flag only hides the outer block; the answer rows are still added inside it.
        if (!question.isShowMyAnswerContainer()) {
            myAnswerOutContainer.setVisibility(GONE);
        } else {
            myAnswerOutContainer.setVisibility(VISIBLE);
        }
        addMyAnswers();
        loadSolution();

    }

    private void addMyAnswers() {

        // One layout params object is shared by every row added below.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (answerQuestion.isCompletionType()) {

            // A completion question gets one MyAnswerView per blank, indexed from 0, and none if
            // the count is 0. Any other type gets a single row for the whole question.
            for (int i = 0; i < answerQuestion.getCompletionQuestionNum(); i++) {
                MyAnswerView myAnswer = new MyAnswerView(getContext(), answerQuestion, i);
                myAnswer.setLayoutParams(lp);
                myAnswerContainer.addView(myAnswer);
            }

        } else {
            MyAnswerView myAnswer = new MyAnswerView(getContext(), answerQuestion);
            myAnswer.setLayoutParams(lp);
            myAnswerContainer.addView(myAnswer);
        }
    }

    private void loadSolution() {
        String solution = answerQuestion.getSolution();
        // A null or empty solution shows the no_solution text and sets no image listener.
        if (TextUtils.isEmpty(solution)) {
            solutionView.setHtml(getContext().getString(R.string.no_solution));
        } else {
            solutionView.setHtml(solution);
            solutionView.setImageClickListener(new HtmlView.ImageClickListener() {
                @Override
                public void onImageClick(String imgUrlStr) {
                    // A tapped image opens ImageZoomActivity, passing the image URL in the
                    // "targetImgUrl" extra.
                    Intent intent = new Intent(getContext(), ImageZoomActivity.class);
                    intent.putExtra("targetImgUrl", imgUrlStr);
                    getContext().startActivity(intent);
                }
            });
        }
    }
}
