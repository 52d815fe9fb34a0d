/*
 * Shows an objective question's correct answer and the student's own answer, colouring the
 * student's answer by whether it is right. The constructor inflates and binds the layout, shows or
 * hides the student-answer row and its divider together, and then fills in the texts.
 */
package elearning.qsxt.quiz.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.obrario.libcommon.R;

import elearning.qsxt.question.bean.Question;

/**
 * 客观题答案显示
 */
public class ObjectAnswerView extends LinearLayout {

    TextView correctAnswer;
    TextView myAnswer;
    LinearLayout myAnswerContainer;
    View dividerView;

    private final Question question;
    private final Context context;

    public ObjectAnswerView(Context context, Question question) {
        super(context);

        this.question = question;
        this.context = context;

        LayoutInflater.from(context).inflate(2131493410, this);
        // Binding must come before the visibility calls, which use the bound fields.
        ButterKnife.bind(this);

        // The row and its divider always share one visibility, so no divider is left hanging
        // without a row beneath it.
        if (!question.isShowMyAnswerContainer()) {
            myAnswerContainer.setVisibility(GONE);
            dividerView.setVisibility(GONE);
        } else {
            myAnswerContainer.setVisibility(VISIBLE);
            dividerView.setVisibility(VISIBLE);
        }

        showAnswers();
    }

    /**
     * 显示试题答案与用户填写
     */
    private void showAnswers() {
        // 显示正确答案
        correctAnswer.setText(question.getSolution());
        // A null or empty answer shows a placeholder string in place of the answer.
        myAnswer.setText(TextUtils.isEmpty(question.getStudentAnswer()) ? context.getString(2131756172) : question.getStudentAnswer());
        // Wrong answers and empty answers share one colour resource, and only answered, non-wrong
        // questions turn theme green. An empty answer gets the first colour even when isWrong is
        // false.
        if (question.isWrong() || TextUtils.isEmpty(question.getStudentAnswer())) {
            myAnswer.setTextColor(ContextCompat.getColor(context, 2131099815));
        } else {
            myAnswer.setTextColor(ContextCompat.getColor(context, R.color.theme_green));
        }
    }
}
