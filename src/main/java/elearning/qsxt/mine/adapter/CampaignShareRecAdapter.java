/*
 * Shows recommendation items with the recommend_share_item layout. Taps on the share button and
 * the cover image are reported as child clicks. The cover is loaded through Glide with rounded
 * corners. The first money amount found in the description is colored.
 */
package elearning.qsxt.mine.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.bean.response.RecommendResponse;
import elearning.qsxt.utils.misc.CornerTransform;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CampaignShareRecAdapter extends BaseQuickAdapter<RecommendResponse.Recommend, BaseViewHolder> {
    private Context context;

    public CampaignShareRecAdapter(Context context, List<RecommendResponse.Recommend> data) {
        super(R.layout.recommend_share_item, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, RecommendResponse.Recommend item) {
        // Registering these ids sends taps on them to the adapter's item-child click listener
        // rather than the row click.
        helper.addOnClickListener(R.id.share_button);
        helper.addOnClickListener(R.id.cover_img);
        Glide.with(context).load(item.getCoverImg())
                .placeholder(R.drawable.qsdx_video_view_bg)
                .transform(new BitmapTransformation[]{new CornerTransform(5, CornerTransform.CornerType.ALL)})
                .dontAnimate().into((ImageView) helper.getView(R.id.cover_img));

        SpannableString spannableString = new SpannableString(item.getDescription());
        // Matches digits, optionally followed by a dot and one or two digits, then 元. In
        // "分享得5.5元奖励" it matches "5.5元".
        String regEx = "[0-9]+(\\.[0-9]{1,2})?元"; // 匹配的模式
        Pattern pattern = Pattern.compile(regEx);
        Matcher m = pattern.matcher(spannableString);

        // Only the first match is highlighted; later amounts keep the default color.
        if (m.find()) {
            String number = m.group();
            // find returns the leftmost match, so the first occurrence of the matched text is at
            // that same start. end is exclusive: "5.5元" at index 3 spans 3 to 7.
            int start = spannableString.toString().indexOf(number);
            int end = start + number.length();
            // With exclusive-exclusive flags, text inserted at either edge of the span is not
            // colored.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFFF9523)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        helper.setText(R.id.share_guider, spannableString);

    }
}
