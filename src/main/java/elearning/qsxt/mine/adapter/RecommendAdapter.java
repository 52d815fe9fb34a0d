/*
 * Binds recommendation cards. Taps on the name and image are registered as child clicks. The first
 * cover image is loaded through Glide with a placeholder, rounded corners and a cross-fade, and
 * items with no cover images skip that load. The description is shown with its first price amount
 * coloured orange.
 */
package elearning.qsxt.mine.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.ListUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import elearning.bean.response.RecommendResponse;
import elearning.disposable.R;
import elearning.qsxt.utils.misc.CornerTransform;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecommendAdapter extends BaseQuickAdapter<RecommendResponse.Recommend, BaseViewHolder> {

    private final Context context;

    public RecommendAdapter(Context context, List<RecommendResponse.Recommend> data) {
        super(R.layout.layout_recommend_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendResponse.Recommend item) {
        helper.addOnClickListener(R.id.tv_name).addOnClickListener(R.id.iv_recommend_img);
        if (!ListUtil.isEmpty(item.getCoverImgs())) {
            DrawableTypeRequest builder = Glide.with(context)
                    .load(item.getCoverImgs().get(0));
            builder.placeholder(R.drawable.bg_loading_recommend_icon);
            builder.transform(new CornerTransform(5, CornerTransform.CornerType.ALL));
            builder.crossFade();
            builder.into((ImageView) (helper.getView(R.id.iv_recommend_img)));
        }

        SpannableString description = new SpannableString(( item.getDescription()));
        // Matches one or more digits, optionally followed by a dot and one or two decimals,
        // directly followed by 元. For example, "仅需19.9元" yields "19.9元" and "共3元" yields "3元".
        // Only the first match is coloured.
        Pattern pattern = Pattern.compile("[0-9]+(\\.[0-9]{1,2})?元");
        Matcher matcher = pattern.matcher(description);
        if (matcher.find()) {
            String price = matcher.group();
            // The span runs from the first occurrence of the matched text to its end; "19.9元"
            // found at index 4 spans 4 to 9, end exclusive.
            int startIndex = description.toString().indexOf(price);
            int endIndex = startIndex + price.length();
            description.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_orange)),
                    startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tv_recommend_text, description);
    }
}
