/*
 * Draws one numbered cell of the answer card as a square, showing the 1-based question number and
 * passing state backgrounds to its inner text view.
 */
package elearning.qsxt.train.course.exercise.view;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.degree.course.quiz.BaseContentActivity;

public class QuestionCardItemView extends LinearLayout {
    private QuestionCardItemTextView textView;

    public QuestionCardItemView(BaseContentActivity activity, int position) {
        super(activity);
        LayoutInflater.from(getContext()).inflate(R.layout.card_item, this);
        textView = (QuestionCardItemTextView) this.findViewById(R.id.card_item);
        // Positions start at 0, so position 0 shows "1".
        textView.setText(String.valueOf(position + 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured width is reused as an exact height, so the cell is as tall as its grid
        // column is wide.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
public void setQuestionSate(int type) {
        textView.setQuestionSate(type);
}
}
