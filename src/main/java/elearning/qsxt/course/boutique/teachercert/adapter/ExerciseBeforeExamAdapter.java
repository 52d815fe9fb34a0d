/*
 * Binds pre-exam quiz rows: a cover from the first quiz tag's icon loaded with Glide, the title,
 * the student's score, and a status label. The status label's text and colour come from the item's
 * answer status code. The score views are hidden first on every bind and shown again only for
 * status 2, so a recycled row never keeps a score from another quiz.
 */
package elearning.qsxt.course.boutique.teachercert.adapter;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseQuizResponse;
import elearning.qsxt.course.model.CourseTab;

import java.util.List;

/**
 * 考前练习适配器
 */
public class ExerciseBeforeExamAdapter extends BaseQuickAdapter<CourseQuizResponse, BaseViewHolder> {
    /**
     * Used both for the Glide request and for looking up status colours.
     */
    private Context context;

    public ExerciseBeforeExamAdapter(Context context, @Nullable List<CourseQuizResponse> data) {
        super(R.layout.exercise_before_exam_item, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, CourseQuizResponse item) {
        // Only the first tag's icon is used. With no tags, a null tag or an empty URL, the cover
        // shows the placeholder.
        String iconUrl = null;
        if (!ListUtil.isEmpty(item.getQuizTags())) {
            CourseTab quizTag = item.getQuizTags().get(0);
            if (quizTag != null && !TextUtils.isEmpty(quizTag.getIconUrl())) {
                iconUrl = quizTag.getIconUrl();
            }
        }
        // dontAnimate skips the fade, so the loaded cover replaces the placeholder directly when
        // the row is rebound.
        Glide.with(context).load(iconUrl).placeholder(R.drawable.qsdx_video_view_bg).dontAnimate().into((ImageView) helper.getView(R.id.cover_img));
        helper.setText(R.id.name, item.getTitle());
        // Joining with an empty string turns the score into text, so the call uses the text
        // overload and not one that treats a number as a resource id.
        helper.setText(R.id.score, item.getStudentScore() + "");
        TextView status = helper.getView(R.id.status);
        // Both score views are hidden before the switch because rows are recycled. Only case 2
        // makes them visible again.
        helper.setGone(R.id.score, false);
        helper.setGone(R.id.text_score, false);
        // Status 2 is the only state that shows the score; statuses 1, 5 and -1 all use the same
        // grey colour.
        switch (item.getAnswerStatus()) {
            //未作答
            case -1:
                status.setText(R.string.not_answer);
                status.setTextColor(ContextCompat.getColor(context, R.color.color_FFBBBBBB));
                break;
            //需要答题  作答中
            case 0:
                status.setText(R.string.answering);
                status.setTextColor(ContextCompat.getColor(context, R.color.color_FF5FBFFF));
                break;
            //需要答题  作答完成，等待老师批改
            case 1:
                status.setText(R.string.wait_to_scoring);
                status.setTextColor(ContextCompat.getColor(context, R.color.color_FFBBBBBB));
                break;
            //需要答题  作答完成，老师已批改，显示分数
            case 2:
                status.setText(R.string.already_checked);
                status.setTextColor(ContextCompat.getColor(context, R.color.color_FFBBBBBB));
                helper.setGone(R.id.score, true);
                helper.setGone(R.id.text_score, true);
                break;
            //需要答题  作答完成，老师已批改，显示修改中，老师正在修改
            case 4:
                status.setText(R.string.modifing);
                status.setTextColor(ContextCompat.getColor(context, R.color.color_FFD8B80));
                break;
            //老师正在批改或修改中
            case 5:
                status.setText(R.string.teacher_is_checking);
                status.setTextColor(ContextCompat.getColor(context, R.color.color_FFBBBBBB));
                break;
            // Codes with no case here, such as 3, leave the status view's text and colour as they
            // were.
            default:
                break;
        }
    }

}
