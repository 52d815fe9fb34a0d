/*
 * Binds each quiz to a row with its title, a status label, a status icon and colors chosen by quiz
 * type. The label text follows the answer status. The icon depends on the type and on whether the
 * status is -1. Type 12 selects its own pair of title and label colors and its own pair of icons.
 */
package elearning.qsxt.course.adapter2;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.CourseQuizResponse;

import java.util.List;

public class QuizStatusAdapter extends BaseQuickAdapter<CourseQuizResponse, BaseViewHolder> {

    private final Context context;

    public QuizStatusAdapter(int layoutResId, List<CourseQuizResponse> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, CourseQuizResponse item) {
        viewHolder.setText(2131297624, item.getTitle());
        // For example, status 2 with a score of 85 shows "得分85"; any status other than 0 to 3,
        // including -1, clears the label.
        switch (item.getAnswerStatus()) {
            case 0:
                viewHolder.setText(2131298235, "继续做题");
                break;
            case 1:
            case 2:
                viewHolder.setText(2131298235, "得分" + item.getStudentScore());
                break;
            case 3:
                viewHolder.setText(2131298235, "继续自评");
                break;
            default:
                viewHolder.setText(2131298235, "");
                break;
        }
        ImageView imageView = (ImageView) viewHolder.getView(2131297205);
        imageView.setImageResource(getStatusIcon(item));
        // Type 12 gets one label color and every other type another; the title color below follows
        // the same split.
        viewHolder.setTextColor(2131298235,
                12 == item.getType() ? ContextCompat.getColor(context, 2131099786)
                        : ContextCompat.getColor(context, 2131099775));
        viewHolder.setTextColor(2131297624,
                12 == item.getType() ? ContextCompat.getColor(context, 2131099784)
                        : ContextCompat.getColor(context, 2131099777));
    }

    /**
     * Type 12 picks from one pair of icons and any other type from another pair; within each pair,
     * status -1 selects the second resource and every other status the first.
     */
    private int getStatusIcon(CourseQuizResponse response) {
        return 12 == response.getType() ? (response.getAnswerStatus() != -1 ? 2131231388 : 2131231387)
                : (response.getAnswerStatus() != -1 ? 2131231412 : 2131231411);
    }
}
