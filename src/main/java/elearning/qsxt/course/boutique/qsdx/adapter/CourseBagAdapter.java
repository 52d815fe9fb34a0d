/*
 * Binds each CampaignCatalog into a row with its name as the title and a click target on the
 * container, then fills three image views from the bag's cover list. coverIds lists the views that
 * loadCovers fills, in the order given.
 */
package elearning.qsxt.course.boutique.qsdx.adapter;

import android.content.Context;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CampaignCatalog;

import java.util.List;

public class CourseBagAdapter extends BaseQuickAdapter<CampaignCatalog, BaseViewHolder>{
    private Context context;
    private int[] coverIds = new int[]{R.id.cover_2, R.id.cover_1, R.id.course_bag_cover};

    public CourseBagAdapter(int layoutResId, @Nullable List<CampaignCatalog> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, CampaignCatalog item) {
        holder.setText(com.kf5.sdk.R.id.title, item.getName())
                .addOnClickListener(R.id.course_bag_container);

        loadCovers(holder, item);
    }

    /**
     * One Glide request per entry in coverIds, so every bind starts three loads of the same URL,
     * the bag's first cover.
     */
    private void loadCovers(BaseViewHolder holder, CampaignCatalog item) {
        List<String> covers = item.getCoverImgs();
        for (int coverId : coverIds) {
            // A null or empty cover list passes a null model to Glide instead of calling get(0),
            // so the row shows default_course_cover rather than throwing.
            Glide.with(this.context).load(covers == null || covers.isEmpty() ? null : covers.get(0)).placeholder(R.drawable.default_course_cover).dontAnimate().into((ImageView) holder.getView(coverId));
        }
    }
}
