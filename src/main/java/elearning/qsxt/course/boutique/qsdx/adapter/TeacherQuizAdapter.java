/*
 * Binds quizzes into rows whose status text, icon and colours depend on two fields. The answer
 * status picks the label and whether the icon is the open or closed variant. Type 12 switches both
 * colours and the icon family, compared with every other type.
 */
package elearning.qsxt.course.boutique.qsdx.adapter;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseQuizResponse;

import java.util.List;

public class TeacherQuizAdapter extends BaseQuickAdapter<CourseQuizResponse, BaseViewHolder> {
    private Context context;

    public TeacherQuizAdapter(int layoutResId, @Nullable List<CourseQuizResponse> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseQuizResponse item) {
        helper.setText(R.id.name, item.getTitle());
        // Status 0 and 3 get fixed labels, and 1 and 2 both show the student score after a prefix.
        // Any other value, including -1, clears the text so a recycled row drops its old label.
        switch (item.getAnswerStatus()) {
            case 0:
                helper.setText(R.id.status, "继续做题");
                break;
            case 1:
            case 2:
                helper.setText(R.id.status, "得分" + item.getStudentScore());
                break;
            case 3:
                helper.setText(R.id.status, "继续自评");
                break;
            default:
                helper.setText(R.id.status, "");
        }
        ((ImageView) helper.getView(R.id.img)).setImageResource(getImageResource(item));
        helper.setTextColor(R.id.status, 12 == item.getType() ? ContextCompat.getColor(context, R.color.color_FFD4923E) : ContextCompat.getColor(context, R.color.color_FF7D8A99));
        helper.setTextColor(R.id.name, 12 == item.getType() ? ContextCompat.getColor(context, R.color.color_FFCF8B35) : ContextCompat.getColor(context, R.color.color_FF919DAA));
    }

    private int getImageResource(CourseQuizResponse item) {
        if (12 == item.getType()) {
            // Only -1 gives the closed icon. For example, type 12 with status -1 shows
            // icon_past_exampaper_close and an empty status, while type 5 with status 1 shows
            // icon_simulation_exam_open.
            return item.getAnswerStatus() != -1 ? R.drawable.icon_past_exampaper_open : R.drawable.icon_past_exampaper_close;
        } else {
            return item.getAnswerStatus() != -1 ? R.drawable.icon_simulation_exam_open : R.drawable.icon_simulation_exam_close;
        }
    }
}
