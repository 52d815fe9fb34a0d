/*
 * List adapter that fills each row from a Question: the description as plain text, the type name,
 * the last update time formatted by DateUtil, and one clickable child.
 */
package elearning.qsxt.question.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;
import elearning.qsxt.question.bean.Question;

import java.util.List;
import java.util.regex.Pattern;

public class RecordAdapter extends BaseQuickAdapter<Question, BaseViewHolder> {
    public RecordAdapter(int layoutResId, List<Question> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Question item) {
        helper.setText(2131297023, stripHtml(item.getDescription())).setText(2131297918, item.getQuestionTypeName()).setText(2131297902, DateUtil.getDateTimeFromMillis(item.getBehUpdatedTime())).addOnClickListener(2131297931);
    }

    // Replaces images with a placeholder, then drops all remaining tags
    private String stripHtml(String digest) {
        // Flag 2 is Pattern.CASE_INSENSITIVE, so upper-case tags are matched too. For example,
        // "<p>See <IMG src=a>now</p>" becomes "See ", then the placeholder, then "now".
        String noImg = Pattern.compile("<img(.*?)>", 2).matcher(digest).replaceAll("[图片]");
        return Pattern.compile("<[^>]+>", 2).matcher(noImg).replaceAll("");
    }
}
