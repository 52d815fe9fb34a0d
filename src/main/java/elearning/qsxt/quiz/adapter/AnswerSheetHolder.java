/*
 * Shows one answer-sheet cell: the icon colour comes from the question's state and the sheet mode,
 * and the label is the 1-based cell number. A click reports the cell's question index and
 * sub-question index to the listener.
 */
package elearning.qsxt.quiz.adapter;

import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.qsxt.quiz.listener.OnAnswerSelectedListener;
import elearning.qsxt.quiz.bean.AnswerSheetItemPosition;
import elearning.qsxt.question.bean.Question;

public class AnswerSheetHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Replaced on every bind, so after the holder is reused a click reports the cell that is shown
     * now.
     */
    private AnswerSheetItemPosition position;

    private ImageView icon;

    private TextView numberText;

    private OnAnswerSelectedListener listener;

    public AnswerSheetHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.optionview_icon);
        numberText = (TextView) itemView.findViewById(R.id.optionview_nub);
        itemView.setOnClickListener(this);
    }

    public void bind(int cellIndex, AnswerSheetItemPosition position, Question question, int mode) {
        this.position = position;
        // Mode 2 is always gray. Modes 3 and 4 show red for a wrong answer, green for a right one
        // and gray when unanswered. Any other mode shows green when answered and gray otherwise.
        switch (mode) {
            case 2: {
                icon.setBackgroundResource(R.drawable.queation_icon_gray);
                break;
            }
            case 3:
            case 4: {
                icon.setBackgroundResource(question.isAnswered() ? (question.isWrong() ? R.drawable.question_icon_error : R.drawable.question_icon_green) : R.drawable.queation_icon_gray);
                break;
            }
            default: {
                icon.setBackgroundResource(question.isAnswered() ? R.drawable.question_icon_green : R.drawable.queation_icon_gray);
            }
        }

        String ind = (cellIndex + 1) + "";

        // Labels of four or more digits (cellIndex 999 gives "1000") use size 10 bold. Both
        // branches set the size and the typeface because holders are reused.
        if (ind.length() >= 4) {
            numberText.setTextSize(10);
            numberText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            numberText.setTextSize(14);
            numberText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        numberText.setText(ind);
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are ignored.
        if (listener != null) {
            listener.onAnswerSelected(position.getQuestionIndex(), position.getSubQuestionIndex());
        }
    }

    public void setListener(OnAnswerSelectedListener listener) {
        this.listener = listener;
    }

}
