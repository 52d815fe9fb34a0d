/*
 * Binds each quiz to a row with its first tag's name and icon, an answered-of-total count and,
 * optionally, a correct-answer count. Both counts are filled into format strings taken from
 * resources. The showCorrectCount flag, fixed at construction, decides whether the correct-count
 * view is shown.
 */
package elearning.qsxt.course.adapter2;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.CourseQuizResponse;
import elearning.qsxt.course.model.CourseTab;

import java.util.List;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class CourseQuizAdapter extends BaseQuickAdapter<CourseQuizResponse, BaseViewHolder> {
    private final boolean showCorrectCount;
    private final Context context;

    public CourseQuizAdapter(int layoutResId, List<CourseQuizResponse> data, Context context, boolean showCorrectCount) {
        super(layoutResId, data);
        this.context = context;
        this.showCorrectCount = showCorrectCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseQuizResponse item) {
        // Only the first tag is used. With no tags, the tag name and icon views are cleared.
        CourseTab tag = !ListUtil.isEmpty(item.getQuizTags()) ? item.getQuizTags().get(0) : null;
        if (tag != null) {
            helper.setText(2131297022, tag.getName());
            DrawableTypeRequest builder = Glide.with(context).load(tag.getIconUrl());
            builder.crossFade();
            builder.into((ImageView) helper.getView(2131297019));
        } else {
            helper.setText(2131297022, "");
            ImageView icon = (ImageView) helper.getView(2131297019);
            // Clearing the Glide request stops a load started for an earlier item on this recycled
            // view from landing after the icon is emptied.
            Glide.clear(icon);
            icon.setImageDrawable(null);
        }
        // The answered count and the question count fill the format string in that order; for 3
        // answered of 10, those are the two arguments.
        helper.setText(2131297138, String.format(context.getString(2131755787), item.getAnsweredCount(), item.getQuestionCount()));
        if (showCorrectCount) {
            // With BaseViewHolder.setGone, true makes the view visible and false makes it gone, so
            // this shows the view before filling its text.
            helper.setGone(2131297140, true);
            helper.setText(2131297140, String.format(context.getString(2131755477), item.getCorrectCount()));
        } else {
            helper.setGone(2131297140, false);
        }
    }
}
