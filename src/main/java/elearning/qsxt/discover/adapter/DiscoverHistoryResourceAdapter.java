/*
 * Shows browsing history as a multi-type list. Date header rows (type −1) show only a date text.
 * Resource rows (types 11 to 14) share one layout and show title, an optional rounded cover,
 * popularity, an optional duration, and tags drawn by a single shared TagViewFactory.
 */
package elearning.qsxt.discover.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.response.BehaviorRelatedItem;
import elearning.qsxt.common.adapter.MultiItemQuickAdapter;
import elearning.qsxt.discover.action.TagViewFactory;
import elearning.qsxt.utils.misc.CornerTransform;
import elearning.qsxt.utils.view.TagLayout;

import java.util.List;

/**
 * 浏览记录列表适配器
 */

public class DiscoverHistoryResourceAdapter extends MultiItemQuickAdapter<BehaviorRelatedItem, BaseViewHolder> {

    private Context context;
    /**
     * One factory is created in the constructor and reused for every row's tags.
     */
    TagViewFactory tagRenderer;

    public DiscoverHistoryResourceAdapter(Context context, List<BehaviorRelatedItem> data) {
        super(data);
        this.context = context;
        // The four resource type codes all map to the same item layout. Only type −1 uses the date
        // header layout.
        addItemType(13, R.layout.discover_item_view);
        addItemType(11, R.layout.discover_item_view);
        addItemType(12, R.layout.discover_item_view);
        addItemType(14, R.layout.discover_item_view);
        addItemType(-1, R.layout.discover_date_item);
        tagRenderer = new TagViewFactory(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, BehaviorRelatedItem item) {
        // Returns before any binding for the empty placeholder row.
        if (isEmptyView(helper.itemView)) {
            return;
        }
        if (item.getType() == -1) { //设置日期样式
            helper.setText(R.id.date_text, item.getName());
        } else { //设置资源Item样式
            helper.setText(com.kf5.sdk.R.id.title, item.getName());

            // The cover is shown only when the item has an image URL. With no URL it stays hidden
            // and no load is started.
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

            // Prefixing "" turns the count into a String. Without it, the int overload of setText
            // would treat the number as a string resource id.
            helper.setText(R.id.resource_popularity, "" + item.getPopularity());
            if (item.needShowDuration()) { //视频时长
                // The stored duration is divided by 1000 before formatting; for example, 125000
                // becomes 125.
                helper.setText(R.id.video_duration, DateUtil.transSecond2HMS(item.getDuration() / 1000));
                helper.setGone(R.id.video_duration, true);
            } else {
                helper.setGone(R.id.video_duration, false);
            }

            TagLayout tagLayout = helper.getView(R.id.tag_container);
            tagLayout.setNeedChangeLine(false);
            // The third argument is true here, while the search and collection adapters pass
            // false.
            tagRenderer.bindTags(tagLayout, item, true);
        }
    }
}
