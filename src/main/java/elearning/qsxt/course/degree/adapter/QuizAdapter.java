/*
 * Binds course quiz entries: the title coloured by answer status, the start and end times
 * formatted as "yyyy.MM.dd HH:mm" inside a string resource, a status label and its colour, and the
 * student's score. It also shows the total score and a marker whose visibility follows the
 * face-recognition flag. The student's score is shown only for submitted quizzes, although its
 * text is always set.
 */
package elearning.qsxt.course.degree.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.DateUtil;

import elearning.bean.response.CourseQuizResponse;

import java.util.List;

public class QuizAdapter extends BaseQuickAdapter<CourseQuizResponse, BaseViewHolder> {
    private final Context context;

    public QuizAdapter(Context context, int layoutResId, List<CourseQuizResponse> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseQuizResponse item) {
        helper.setText(2131297937, item.getTitle())
                .setTextColor(2131297937, ContextCompat.getColor(context, item.getAnswerStatus() == -1 ? 2131099921 : R.color.color_FF5C697B))
                .setText(2131297012, context.getString(2131755674, DateUtil.getDate(item.getStartTime(), "yyyy.MM.dd HH:mm"), DateUtil.getDate(item.getEndTime(), "yyyy.MM.dd HH:mm")))
                .setText(2131298235, getAnswerStatusText(item.getAnswerStatus()))
                .setTextColor(2131298235, ContextCompat.getColor(context, item.getAnswerStatus() == 0 ? 2131099792 : 2131099921))
                .setGone(2131297109, item.isSubmit())
                .setText(2131297109, context.getString(2131755734, String.valueOf(item.getStudentScore())))
                .setText(2131298495, context.getString(2131756869, String.valueOf(item.getTotalScore())))
                .setGone(2131297038, item.getFaceRecognition());
    }

    /**
     * Maps the codes 1, 0, -1, 2 and 5 to string resources and any other code to an empty label; a
     * null status throws NullPointerException when the switch unboxes it.
     */
    private String getAnswerStatusText(Integer status) {
        switch (status) {
            case 1:
                return context.getString(2131755253);
            case 0:
                return context.getString(2131755255);
            case -1:
                return context.getString(2131755254);
            case 2:
                return context.getString(2131755252);
            case 5:
                return context.getString(2131755251);
            default:
                return "";
        }
    }
}
