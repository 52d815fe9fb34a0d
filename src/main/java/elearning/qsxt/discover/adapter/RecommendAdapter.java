/*
 * Shows recommended resources, all in the same item layout. Each row binds title, an optional
 * rounded cover, popularity and an optional duration. It then draws the item's tag strings through
 * an inline TagLayout adapter built for that row, not through TagViewFactory.
 */
package elearning.qsxt.discover.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.response.RecommendResponse;
import elearning.qsxt.utils.misc.CornerTransform;
import elearning.qsxt.utils.view.TagLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表适配器
 */

public class RecommendAdapter extends BaseQuickAdapter<RecommendResponse.Recommend, BaseViewHolder> {

    private Context context;

    public RecommendAdapter(Context context, List<RecommendResponse.Recommend> data) {
        super(R.layout.discover_item_view, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendResponse.Recommend item) {
        helper.setText(com.kf5.sdk.R.id.title, item.getName());
        helper.setGone(R.id.cover_img, !TextUtils.isEmpty(item.getCoverImg()));
        if (!TextUtils.isEmpty(item.getCoverImg())) {
            Glide.with(context).load(item.getCoverImg())
                    .placeholder(R.drawable.qsdx_video_view_bg)
                    .transform(new BitmapTransformation[]{
                            new CornerTransform(5, CornerTransform.CornerType.ALL)
                    })
                    .dontAnimate()
                    .into((ImageView) helper.getView(R.id.cover_img));
        }

        // Prefixing "" passes a String, so the number is not taken as a string resource id.
        helper.setText(R.id.resource_popularity, "" + item.getPopularity());
        if (item.needShowDuration()) { //视频时长
            helper.setText(R.id.video_duration, DateUtil.transSecond2HMS(item.getDuration() / 1000));
            helper.setGone(R.id.video_duration, true);
        } else {
            helper.setGone(R.id.video_duration, false);
        }
        // A fresh list is filled on every bind, so the inline adapter below holds only this row's
        // tags. With null or empty tags the count is zero and no tag views are made.
        List<String> tags = new ArrayList<>();
        TagLayout tagLayout = helper.getView(R.id.tag_container);
        tagLayout.setNeedChangeLine(false);
        if (!ListUtil.isEmpty(item.getTags())) {
            tags.addAll(item.getTags());
        }
        // A new adapter replaces the previous one each time the row is bound. Every tag is
        // inflated from discover_tag_view without being attached, and TagLayout adds it.
        tagLayout.setAdapter(new TagLayout.Adapter() {
            @Override
            public int getCount() {
                return tags.size();
            }

            @Override
            public View getView(int position, ViewGroup container) {
                TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.discover_tag_view, container, false);
                tag.setText(tags.get(position));
                return tag;
            }
        });
    }
}
