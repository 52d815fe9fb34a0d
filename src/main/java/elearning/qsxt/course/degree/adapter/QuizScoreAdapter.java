/*
 * Shows only a quiz's title and scores: submitted quizzes show the student's score and, in a
 * second visible view, the total. Unsubmitted quizzes put the total into the first view and hide
 * the second.
 */
package elearning.qsxt.course.degree.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.CourseQuizResponse;

import java.util.List;

public class QuizScoreAdapter extends BaseQuickAdapter<CourseQuizResponse, BaseViewHolder> {

    private final Context context;

    public QuizScoreAdapter(Context context, int layoutResId, List<CourseQuizResponse> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseQuizResponse item) {
        helper.setText(2131297937, item.getTitle());
        if (item.isSubmit()) {
            // The same view shows the student's score when submitted and the total when not, so
            // its meaning depends on isSubmit.
            helper.setText(2131297109, context.getString(2131755734, String.valueOf(item.getStudentScore()))).setText(2131298495, context.getString(2131756869, String.valueOf(item.getTotalScore())));
            helper.setGone(2131298495, true);
        } else {
            helper.setText(2131297109, context.getString(2131756869, String.valueOf(item.getTotalScore())));
            helper.setGone(2131298495, false);
        }
    }
}
