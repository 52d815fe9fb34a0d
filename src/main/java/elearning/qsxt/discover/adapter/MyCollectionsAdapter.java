/*
 * Binds favourite resources into rows of a slide-menu list adapter. The adapter takes an outer
 * layout and an item layout. Each row shows title, an optional rounded cover, popularity, an
 * optional duration, and tags from a shared TagViewFactory. The imported R is com.kf5.sdk.R, which
 * supplies only the title id. Every other resource is written fully qualified from the app's own
 * R.
 */
package elearning.qsxt.discover.adapter;

import android.content.Context;
import androidx.annotation.LayoutRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;
import com.kf5.sdk.R;

import elearning.bean.response.BehaviorRelatedItem;
import elearning.qsxt.common.slidemenu.MenuQuickAdapter;
import elearning.qsxt.discover.action.TagViewFactory;
import elearning.qsxt.utils.misc.CornerTransform;
import elearning.qsxt.utils.view.TagLayout;

import java.util.List;

/**
 * 发现页 我的收藏适配器
 */

public class MyCollectionsAdapter extends MenuQuickAdapter<BehaviorRelatedItem, BaseViewHolder> {

    /**
     * Built once from the constructor's context, which is used for nothing else. Glide below takes
     * its context from each row's view instead.
     */
    TagViewFactory tagRenderer;

    public MyCollectionsAdapter(Context context, @LayoutRes int layoutId,@LayoutRes int itemLayoutId, List<BehaviorRelatedItem> data) {
        super(layoutId, itemLayoutId,data);
        tagRenderer = new TagViewFactory(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, BehaviorRelatedItem item) {
        helper.setText(R.id.title, item.getName());
        helper.setGone(edu.zalteno.qsxt.R.id.cover_img, !TextUtils.isEmpty(item.getCoverImg()));
        if (!TextUtils.isEmpty(item.getCoverImg())) {
            Glide.with(helper.itemView.getContext()).load(item.getCoverImg())
                    .placeholder(edu.zalteno.qsxt.R.drawable.qsdx_video_view_bg)
                    .transform(new BitmapTransformation[]{
                            new CornerTransform(5, CornerTransform.CornerType.ALL)
                    })
                    .dontAnimate()
                    .into((ImageView) helper.getView(edu.zalteno.qsxt.R.id.cover_img));
        }

        helper.setText(edu.zalteno.qsxt.R.id.resource_popularity, "" + item.getPopularity());
        // The duration is shown only when the item asks for it. The stored value is divided by
        // 1000 before formatting, so 90000 becomes 90.
        if (item.needShowDuration()) { //视频时长
            helper.setText(edu.zalteno.qsxt.R.id.video_duration, DateUtil.transSecond2HMS(item.getDuration() / 1000));
            helper.setGone(edu.zalteno.qsxt.R.id.video_duration, true);
        } else {
            helper.setGone(edu.zalteno.qsxt.R.id.video_duration, false);
        }
        TagLayout tagLayout = helper.getView(edu.zalteno.qsxt.R.id.tag_container);
        tagLayout.setNeedChangeLine(false);
        // Tags stay on one line, and false is passed as the factory's third argument, as in the
        // search adapter.
        tagRenderer.bindTags(tagLayout, item, false);
    }
}
