package elearning.qsxt.course.train.exam.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseQuizResponse;

import java.text.DecimalFormat;

/**
 * One exam tile: an icon, the exam title and its state, either the score once submitted or the
 * start hint. Type 12 is a past paper, any other type a mock exam; each has its own icon and
 * colours.
 */
public class ExamItemView extends LinearLayout {

    private final ImageView iconView;
    private final TextView nameView;
    private final TextView statusView;

    public ExamItemView(Context context, CourseQuizResponse quiz) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.exam_item, this);
        iconView = (ImageView) findViewById(R.id.img);
        statusView = (TextView) findViewById(R.id.status);
        nameView = (TextView) findViewById(R.id.name);
        setQuizResponse(quiz);
    }

    public void setQuizResponse(CourseQuizResponse quiz) {
        boolean pastPaper = quiz.getType() == 12;
        boolean submitted = quiz.isSubmit();
        nameView.setText(quiz.getTitle());
        statusView.setText(submitted
                ? getContext().getString(R.string.exam_item_score, new DecimalFormat("0.#").format(quiz.getStudentScore()))
                : getContext().getString(R.string.exam_item_start));
        if (pastPaper) {
            iconView.setImageResource(submitted ? R.drawable.icon_past_exampaper_open : R.drawable.icon_past_exampaper_close);
        } else {
            iconView.setImageResource(submitted ? R.drawable.icon_simulation_exam_open : R.drawable.icon_simulation_exam_close);
        }
        statusView.setTextColor(getResources().getColor(pastPaper ? R.color.past_exam_status_color : R.color.mock_exam_status_color));
        nameView.setTextColor(getResources().getColor(pastPaper ? R.color.past_exam_name_color : R.color.mock_exam_name_color));
    }
}
