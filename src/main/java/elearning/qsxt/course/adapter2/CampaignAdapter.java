/*
 * Binds each campaign catalog to a list row: the name goes into the title view, a click listener
 * is registered on one child view, and three cover image views are filled. When the catalog has
 * cover images, the first URL is loaded into every one of the three views through Glide with a
 * placeholder and a cross-fade. When it has none, each view gets the placeholder resource
 * directly.
 */
package elearning.qsxt.course.adapter2;

import android.content.Context;
import android.widget.ImageView;

import butterknife.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.CampaignCatalog;

import java.util.List;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class CampaignAdapter extends BaseQuickAdapter<CampaignCatalog, BaseViewHolder> {
    private final Context context;
    /**
     * The three image views that loadCoverImages fills, in this order.
     */
    private final int[] coverIds = new int[]{2131296846, 2131296845, 2131296807};

    public CampaignAdapter(int layoutResId, List<CampaignCatalog> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    private void loadCoverImages(BaseViewHolder viewHolder, CampaignCatalog item) {
        if (!ListUtil.isEmpty(item.getCoverImgs())) {
            for (int coverId : coverIds) {
                // Each iteration builds a separate request for the same first URL, so all three
                // views show the same image.
                DrawableTypeRequest builder = Glide.with(context).load(item.getCoverImgs().get(0));
                builder.placeholder(2131231147);
                builder.crossFade();
                builder.into((ImageView) viewHolder.getView(coverId));
            }
        } else {//默认
            // No Glide request is made here, so the placeholder resource is set straight on each
            // view.
            for (int coverId : coverIds) {
                viewHolder.setImageResource(coverId, 2131231147);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, CampaignCatalog item) {
        viewHolder.setText(R.id.title, item.getName())
                .addOnClickListener(2131296805);
        loadCoverImages(viewHolder, item);
    }
}
