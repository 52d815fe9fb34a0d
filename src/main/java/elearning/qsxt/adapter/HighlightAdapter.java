/*
 * Shows a list of strings in title rows, colouring characters of the current keyword in the theme
 * green. setKeyword only stores the keyword, so rows pick it up the next time they are bound.
 */
package elearning.qsxt.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.disposable.R;

import java.util.List;

public class HighlightAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String keyword;

    private final Context context;
    /**
     * Replaced on every highlight call, so nothing carries over between rows.
     */
    private SpannableStringBuilder builder;

    public HighlightAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (!TextUtils.isEmpty(keyword)) {
            // The keyword is split with an empty pattern so each character is matched on its own,
            // not the keyword as a whole.
            helper.setText(R.id.titleView, highlight(item, keyword.split("")));
        } else {
            helper.setText(R.id.titleView, item);
        }
    }

    /**
     * Matching ignores case, and each key colours only one character, at its first occurrence;
     * keyword "ab" on "Cabab" colours positions 1 and 2.
     */
    private CharSequence highlight(String text, String[] keys) {
        builder = new SpannableStringBuilder(text);
        int index = 0;
        for (String key : keys) {
            if (text.toLowerCase().contains(key.toLowerCase())) {
                index = text.toLowerCase().indexOf(key.toLowerCase());
                builder.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(context, com.obrario.libcommon.R.color.theme_green)
                ), index, index + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return builder;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
