package elearning.qsxt.mine.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e_2;
import com.obrario.libcommon.utils.ListUtil;

import e.b.a.f_2;
import e.b.a.j_2;

import elearning.bean.response.RecommendResponse;
import elearning.disposable.R;
import elearning.qsxt.utils.misc.CornerTransform;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecommendAdapter extends c_2<RecommendResponse.Recommend, e_2> {

    private final Context context;

    public RecommendAdapter(Context context, List<RecommendResponse.Recommend> data) {
        super(R.layout.layout_recommend_item, data);
        this.context = context;
    }

    @Override
    protected void a(e_2 helper, RecommendResponse.Recommend item) {
        helper.a(R.id.tv_name).a(R.id.iv_recommend_img);
        if (!ListUtil.isEmpty(item.getCoverImgs())) {
            f_2 builder = j_2.b(context)
                    .a(item.getCoverImgs().get(0));
            builder.b_4(R.drawable.bg_loading_recommend_icon);
            builder.a(new CornerTransform(5, CornerTransform.CornerType.ALL));
            builder.c_5();
            builder.a((ImageView) (helper.getView(R.id.iv_recommend_img)));
        }

        SpannableString description = new SpannableString(( item.getDescription()));
        Pattern pattern = Pattern.compile("[0-9]+(\\.[0-9]{1,2})?元");
        Matcher matcher = pattern.matcher(description);
        if (matcher.find()) {
            String price = matcher.group();
            int startIndex = description.toString().indexOf(price);
            int endIndex = startIndex + price.length();
            description.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_orange)),
                    startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tv_recommend_text, description);
    }
}
