/*
 * Shows a list of image URLs as banner pages, loading each with Glide and passing taps to a
 * RecyclerViewBanner.BannerItemClickListener. The render's style picks the item layout in
 * onCreateViewHolder. In onBindViewHolder it also sets the image width: "Circular" gets 89% of the
 * device width, other styles get the full width, and a single image is inset 16dp on each side.
 * Every position is reduced modulo the URL count before use.
 */
package elearning.qsxt.discover.component.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import com.bumptech.glide.Glide;

import elearning.bean.response.component.Swipe;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {
    private final List<String> imageUrls;
    private final RecyclerViewBanner.BannerItemClickListener clickListener;
    /**
     * May be null. Then isCircular() is false, the non-circular layout is used and bound images
     * keep the width from their inflated layout.
     */
    private final Swipe.Render render;
    private final Context context;

    public BannerAdapter(Context context, List<String> imageUrls, RecyclerViewBanner.BannerItemClickListener clickListener, Swipe.Render render) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.clickListener = clickListener;
        this.render = render;
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    @Override
    public void onBindViewHolder(BannerAdapter.BannerViewHolder holder, final int position) {
        // Stopping here also keeps the modulo below from dividing by zero on an empty list.
        if (ListUtil.isEmpty(imageUrls)) {
            return;
        }

        final int adapterPosition = holder.getAdapterPosition();

        // Modulo keeps the index inside the list. With 3 URLs, adapter position 4 loads the URL at
        // index 1.
        String url = imageUrls.get(adapterPosition % imageUrls.size());

        Glide.with(context).load(url).into(holder.imageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // The listener gets the same wrapped index, based on the position captured
                    // when this holder was bound.
                    clickListener.onItemClick(adapterPosition % imageUrls.size());
                }
            }
        });

        if (render != null) {

            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            if (imageUrls.size() == 1) {
                // Example: a 1080px device at density 3 gives 1080 - 96 = 984px, leaving 16dp on
                // each side.
                layoutParams.width = DisplayUtil.getDeviceWidth(context) - DensityUtil.dp2px(context, 16 * 2);
            } else {

                if (isCircular()) {
                    // Example: a 1080px device gives (int) 961.2 = 961px.
                    layoutParams.width = (int) (DisplayUtil.getDeviceWidth(context) * 0.89f);
                } else {
                    layoutParams.width = DisplayUtil.getDeviceWidth(context);
                }
            }

        }
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Circular style inflates a different item layout from the other styles.
        View view = isCircular() ? LayoutInflater.from(context)
                .inflate(2131493585, parent, false) : LayoutInflater.from(context)
                .inflate(2131493586, parent, false);
        return new BannerAdapter.BannerViewHolder(view);
    }

    private boolean isCircular() {
        // The match is exact and case-sensitive, and a null style gives false.
        return render != null && "Circular".equals(render.getStyle());
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        BannerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(2131296526);
        }
    }
}
