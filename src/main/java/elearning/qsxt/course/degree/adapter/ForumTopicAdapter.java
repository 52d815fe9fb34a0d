/*
 * Binds forum topic items to rows showing the title, the author name, a creation date converted
 * from milliseconds and an author photo cropped to a circle. Photos load through Glide into a
 * custom bitmap target. Rows without a photo path cancel any pending load, so a recycled row does
 * not keep the previous topic's image.
 */
package elearning.qsxt.course.degree.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;

import elearning.bean.response.ForumSearchResponse;
import elearning.qsxt.utils.image.ImageUtils;

import java.util.List;

public class ForumTopicAdapter extends BaseQuickAdapter<ForumSearchResponse.Item, BaseViewHolder> {

    /**
     * Passed to Glide.with, so image requests are tied to this context.
     */
    private final Context context;

    public ForumTopicAdapter(Context context, int layoutResId, List<ForumSearchResponse.Item> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ForumSearchResponse.Item item) {
        ImageView photoView = (ImageView) helper.getView(2131297781);
        helper.setText(2131298491, item.getTitle());
        helper.setText(2131298485, item.getAuthorName());
        helper.setText(2131296856, DateUtil.getDateFromMillis(item.getCreatedTime()));

        // With no photo path any pending load is cancelled and the image view is cleared.
        if (item.getPhotoPath() == null) {
            Glide.clear(photoView);
            photoView.setImageDrawable(null);
        } else {
            Glide
                    .with(context)
                    .load(item.getPhotoPath())
                    .asBitmap()
                    .into(new BitmapImageViewTarget(photoView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Replaces the target's default handling of the raw bitmap; the
                            // circle's diameter is the shorter side, e.g. a 200x150 bitmap gives
                            // 150.
                            photoView.setImageBitmap(ImageUtils.toCircle(resource, Math.min(resource.getHeight(), resource.getWidth())));
                        }
                    });
        }
    }
}
