/*
 * Binds each CourseQuizResponse to a homework list row, showing the title and choosing the score
 * text by submission state. For a submitted item, gain_score holds the earned score and
 * total_score shows the maximum. Otherwise gain_score is reused to show the maximum and
 * total_score is hidden.
 */
package elearning.qsxt.course.degree.adapter;

import android.content.Context;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseQuizResponse;

import java.util.List;

public class HomeworkListAdapter extends BaseQuickAdapter<CourseQuizResponse, BaseViewHolder> {

    private final Context context;

    public HomeworkListAdapter(Context context, int layoutResId, @Nullable List<CourseQuizResponse> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseQuizResponse item) {
        helper.setText(R.id.quiz_title, item.getTitle());

        if (item.isSubmit()) {
            helper.setText(R.id.gain_score, context.getString(R.string.gain_score_text, String.valueOf(item.getStudentScore())))
                    .setText(R.id.total_score, context.getString(R.string.total_score_text, String.valueOf(item.getTotalScore())));
            // A true flag keeps total_score visible, so earned and total scores appear side by
            // side.
            helper.setGone(R.id.total_score, true);
        } else {
            // Unsubmitted items show no earned score, so the gain_score view carries the
            // total-score text and the separate total view is removed from layout.
            helper.setText(R.id.gain_score, context.getString(R.string.total_score_text, String.valueOf(item.getTotalScore())));
            helper.setGone(R.id.total_score, false);
        }
    }

}
