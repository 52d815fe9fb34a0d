package elearning.qsxt.degree.course.quiz.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import elearning.qsxt.degree.course.quiz.model.base.BaseQuestion;
import elearning.qsxt.train.course.exercise.view.AbstractQuestionView;

public class CompletionView extends BaseQuizView {

    public CompletionView(Context context, BaseQuestion question, int sequenceNumber) {
        super(context, question, sequenceNumber);
    }

    @Override
    protected void initOption() {
        // getBlankCount rescans the description on every loop test. A stem without underscores
        // gets no input rows.
        if (getBlankCount() == 0) {
            return;
        }
        for (int i = 0; i < getBlankCount(); i++) {
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            l.setMargins(20, 20, 20, 20);
            ContentView contentView = new ContentView(getContext(), i);
            mOptionLayout.addView(contentView, l);
        }

    }

    // 统计题目中连续下划线组成的空的个数
    private int getBlankCount() {
        int count = 0;
        boolean bFlag = false;
        String description = studentQuestion.getDescription();
        char[] cArray = description.toCharArray();
        for (char c : cArray) {
            if (c == '_') {
                if (!bFlag) {
                    count++;
                    bFlag = true;
                }
            } else {
                bFlag = false;
            }
        }
        return count;
    }

    protected String getAnswer() {
        String answer = "";
        String[] answers = studentQuestion.getSolution().split("\u001F,");
        for (int i = 0; i < answers.length; i++) {
            answer += (i + 1) + ". " + answers[i];
        }
        return answer;
    }

    protected String getBlankAnswer(int index) {
        String studentAnswer = "";
        if (TextUtils.isEmpty(studentQuestion.getAnswer())) return studentAnswer;
        String[] answers = studentQuestion.getAnswer().split("\u001F,");
        if (index < answers.length) {
            studentAnswer = answers[index];
        }
        return studentAnswer;
    }

    protected void resetStudentAnswer() {
        String studentAnswer = "";
        for (int i = 0; i < mOptionLayout.getChildCount(); i++) {
            View view = mOptionLayout.getChildAt(i);
            if (view instanceof ContentView) {
                ContentView contentView = (ContentView) view;
                studentAnswer += contentView.editText.getText().toString();
                if (i != mOptionLayout.getChildCount() - 1) studentAnswer += "\u001F,";
            }
        }
        studentQuestion.setAnswer(studentAnswer);
        save();
    }

    /**
     * One input row per blank, with the row's number label followed by its EditText.
     */
    class ContentView extends LinearLayout {

        protected EditText editText;

        public ContentView(Context context, int index) {
            super(context);
            // The number label and its input sit side by side.
            setOrientation(HORIZONTAL);

            showTextView((index + 1) + ".", this, TextViewStyle.NORMAL);

            editText = new EditText(context);
            editText.setMinWidth(100);
            setTextViewStyle(editText, TextViewStyle.NORMAL);
            editText.setId((index + 1));
            // The text is set before the watcher is attached, so prefilling does not rebuild or
            // save the answer.
            editText.setText(getBlankAnswer(index));
            editText.setEnabled(true);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every keystroke in any row rebuilds the whole answer from all rows and
                    // writes it to the cache.
                    resetStudentAnswer();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            addView(editText);
        }
    }
}
