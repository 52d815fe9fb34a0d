/*
 * Binds quiz results to list rows: an icon from the quiz's first tag, the title, the score and a
 * status label. The answer status picks the label text and colour through a switch. The score
 * views are hidden first and shown again only for the published status. Glide loads the icon into
 * the row's icon view after any earlier request on that view is cleared.
 */
package elearning.qsxt.course.adapter3;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.CourseQuizResponse;
import com.obrario.libcommon.R;
import elearning.qsxt.course.model.CourseTab;

import java.util.List;

public class QuizAdapter extends BaseQuickAdapter<CourseQuizResponse, BaseViewHolder> {

    private final Context context;

    public QuizAdapter(Context context, List<CourseQuizResponse> mList) {
        super(R.layout.course_list_quiz, mList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseQuizResponse item) {
        // Only the first tag's icon is used. An empty list, a null tag or a tag without an icon
        // URL leaves the icon view empty.
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        // Cancels any load still bound to this recycled view and clears its image, so a row
        // without an icon never shows the previous quiz's picture or receives it later.
        Glide.clear(iv_icon);
        iv_icon.setImageDrawable(null);
        if (!ListUtil.isEmpty(item.getQuizTags())) {
            CourseTab tag = item.getQuizTags().get(0);
            if (tag != null && !TextUtils.isEmpty(tag.getIconUrl())) {
                // The grey fill shows until the image arrives, then the image cross-fades in.
                DrawableTypeRequest requestBuilder = Glide.with(context).load(tag.getIconUrl());
                requestBuilder.placeholder(R.drawable.background_fill_grey);
                requestBuilder.crossFade();
                requestBuilder.into((ImageView) helper.getView(R.id.iv_icon));
            }
        }
        helper.setText(R.id.tv_title, item.getTitle());
        // Appending an empty string turns the number into text; an int passed to setText would be
        // read as a string resource id.
        helper.setText(R.id.tv_score, item.getStudentScore() + "");
        final TextView tv_status = helper.getView(R.id.tv_status);
        // Status 3 and any value not listed clear the status text.
        helper.setGone(R.id.tv_score, false);
        helper.setGone(R.id.tv_scoreHint, false);
        // Status 0 is drawn red and status 4 orange; the remaining listed statuses use the grey
        // colour.
        switch (item.getAnswerStatus()) {
            case -1:
                tv_status.setText(R.string.course_quiz_notstart);
                tv_status.setTextColor(ContextCompat.getColor(context, R.color.blackColor7));
                break;
            case 0:
                tv_status.setText(R.string.course_quiz_answering);
                tv_status.setTextColor(ContextCompat.getColor(context, R.color.redColor));
                break;
            case 1:
                tv_status.setText(R.string.course_quiz_submitted);
                tv_status.setTextColor(ContextCompat.getColor(context, R.color.blackColor7));
                break;
            case 2:
                tv_status.setText(R.string.course_quiz_published);
                tv_status.setTextColor(ContextCompat.getColor(context, R.color.blackColor7));
                // Published is the only status that shows the score and score hint views.
                helper.setGone(R.id.tv_score, true);
                helper.setGone(R.id.tv_scoreHint, true);
                break;
            case 4:
                tv_status.setText(R.string.course_quiz_overtime);
                tv_status.setTextColor(ContextCompat.getColor(context, R.color.orangeColor));
                break;
            case 5:
                tv_status.setText(R.string.course_quiz_corrected);
                tv_status.setTextColor(ContextCompat.getColor(context, R.color.blackColor7));
                break;
            default:
                tv_status.setText("");
                break;
        }
    }
}
