/*
 * Shows suggestion strings in a list and colours characters of the current keyword inside each
 * row. The keyword is stored by setKeyword and only read when a row is bound, so rows already on
 * screen keep their old colouring until they are bound again.
 */
package elearning.qsxt.discover.adapter;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import java.util.List;

public class AssociativeWordsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;
    private String keyword;
    private SpannableStringBuilder spannableBuilder;

    public AssociativeWordsAdapter(Context context, int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // An empty or null keyword shows the text unchanged. Otherwise the keyword is split into
        // single characters: "ab".split("") gives ["a", "b"], and each character is highlighted on
        // its own.
        if (!TextUtils.isEmpty(keyword)){
            helper.setText(R.id.item, highlightKeyword(item, keyword.split("")));
        }else{
            helper.setText(R.id.item, item);
        }
    }

    /**
     * Each character is looked up without regard to case, and only its first occurrence is
     * coloured, one character wide. For example, name "Banana" with keyword "an" colours index 1
     * for "a" and index 2 for "n". Later matches are left plain.
     */
    private CharSequence highlightKeyword(String name, String[] keywords) {
        // A new builder is made for every row. The field is replaced each time and always holds
        // the text of the last row bound.
        spannableBuilder = new SpannableStringBuilder(name);
        for (String keyword : keywords) {
                if (name.toLowerCase().contains(keyword.toLowerCase())){
                    int startIndex = name.toLowerCase().indexOf(keyword.toLowerCase());
                    spannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_FF4FE0A1)), startIndex, startIndex+1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
        }
        return spannableBuilder;
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }
}
