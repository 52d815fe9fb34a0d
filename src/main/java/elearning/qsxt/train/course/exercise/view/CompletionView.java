package elearning.qsxt.train.course.exercise.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import elearning.qsxt.train.course.exercise.model.Question;

public class CompletionView extends BaseQuestionView2 {

    public CompletionView(Context context, Question question, int index) {
        super(context, question, index);
    }

    @Override
    protected void initOption() {
        if (getBlankCount() != 0) {
            for (int i = 0; i < getBlankCount(); i++) {
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(20, 20, 20, 20);
                ContentView contentView = new ContentView(getContext(), i);
                mOptionLayout.addView(contentView, lp);
            }
        }
    }

    /**
     * 统计题目描述中连续下划线组成的填空数
     */
    private int getBlankCount() {
        // Example: "A __ and ___." contains two runs, so it has two blanks. A single underscore
        // also counts as a blank.
        char[] chars = question.getDescription().toCharArray();
        int num = 0;
        boolean inBlank = false;
        for (char c : chars) {
            if (c == '_') {
                if (!inBlank) {
                    num++;
                    inBlank = true;
                }
            } else
                inBlank = false;
        }
        return num;
    }

    @Override
    protected String getAnswer() {
        String s = "";
        // Blanks are numbered from 1 and concatenated with no extra separator, so a solution of x
        // and y joined by the separator gives "1. x2. y".
        String[] answers = question.getSolution().split("\u001f,");
        for (int i = 0; i < answers.length; i++) {
            s += (i + 1) + ". " + answers[i];
        }
        return s;
    }

    protected String getBlankAnswer(int index) {
        if (TextUtils.isEmpty(question.getStudentAnswer())) {
            return "";
        }
        // String.split drops trailing empty pieces. For answers "a", "", "" only "a" survives, and
        // the later blanks take the out-of-range branch and show "".
        String[] answers = question.getStudentAnswer().split("\u001f,");
        return index < answers.length ? answers[index] : "";
    }

    protected void resetStudentAnswer() {
        String array = "";
        // The separator is added after each ContentView unless that view is the layout's last
        // child. Three blanks holding "a", "" and "c" become a, separator, empty, separator, c.
        for (int i = 0; i < mOptionLayout.getChildCount(); i++) {
            View answerView = mOptionLayout.getChildAt(i);
            if (answerView instanceof ContentView) {
                ContentView contentView = (ContentView) answerView;
                array += contentView.editText.getText().toString();
                if (i != mOptionLayout.getChildCount() - 1) {
                    array += "\u001f,";
                }
            }
        }
        question.setStudentAnswer(array);
        // Runs on every keystroke, so the cache always holds the latest text.
        save();
    }

    class ContentView extends LinearLayout {
        protected EditText editText;

        public ContentView(Context context, int index) {
            super(context);
            this.setOrientation(LinearLayout.HORIZONTAL);
            showTextView((index + 1) + ".", this, TextViewStyle.NORMAL);
            editText = new EditText(context);
            editText.setMinWidth(100);
            setTextViewStyle(editText, TextViewStyle.NORMAL);
            editText.setId(index + 1);
            // The field is prefilled before the watcher is attached, so restoring the cached
            // answer does not trigger resetStudentAnswer or a save.
            editText.setText(getBlankAnswer(index));
            editText.setEnabled(true);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    resetStudentAnswer();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            this.addView(editText);
        }
    }
}
