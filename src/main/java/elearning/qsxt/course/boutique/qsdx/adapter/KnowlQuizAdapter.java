/*
 * Binds each quiz into a row named and illustrated by its first tag, with an answered-of-total
 * count. When the constructor flag showCorrectRate is set, it also shows a correct count. Both
 * counts come from string resources filled by String.format.
 */
package elearning.qsxt.course.boutique.qsdx.adapter;

import android.content.Context;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseQuizResponse;
import elearning.qsxt.course.model.CourseTab;

import java.util.List;

public class KnowlQuizAdapter extends BaseQuickAdapter<CourseQuizResponse, BaseViewHolder> {
    private Context context;
    private boolean showCorrectRate;

    public KnowlQuizAdapter(int layoutResId, @Nullable List<CourseQuizResponse> data, Context context, boolean showCorrectRate) {
        super(layoutResId, data);
        this.context = context;
        this.showCorrectRate = showCorrectRate;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseQuizResponse item) {
        // Only the first tag is used. With a null or empty tag list, the name and cover are
        // cleared.
        CourseTab tag = null;
        if (!ListUtil.isEmpty(item.getQuizTags())){
            tag = item.getQuizTags().get(0);
        }
        if (tag != null){
            helper.setText(R.id.exercise_name, tag.getName());
            Glide.with(context).load(tag.getIconUrl()).dontAnimate().into((ImageView) helper.getView(R.id.exercise_cover_img));
        } else {
            helper.setText(R.id.exercise_name, "");
            // Loading a null model into the view replaces any image a recycled row still shows
            // from an earlier item.
            Glide.with(context).load((String) null).dontAnimate().into((ImageView) helper.getView(R.id.exercise_cover_img));
        }
        // The answered count fills the first format argument and the question count the second, so
        // the resource must keep that order.
        helper.setText(R.id.has_answer_qestion_count, String.format(context.getString(R.string.has_answer_count),item.getAnsweredCount(),item.getQuestionCount()));
        if(showCorrectRate) {
            // setGone with true makes the view VISIBLE, and false in the else branch makes it
            // GONE. The flag never changes after construction, so all rows agree.
            helper.setGone(R.id.has_correct_rate,true);
            helper.setText(R.id.has_correct_rate, String.format(context.getString(R.string.correct_count_str),item.getCorrectCount()));
        } else {
            helper.setGone(R.id.has_correct_rate,false);
        }
    }
}
