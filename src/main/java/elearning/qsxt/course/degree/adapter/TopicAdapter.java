/*
 * Binds forum topic rows with title, author and creation date, and loads the photo asynchronously
 * with Glide as a bitmap. Because rows are recycled, each ImageView is tagged with the path it
 * should show. The load callback checks that tag before drawing, so a late result cannot land on a
 * row that now shows another topic.
 */
package elearning.qsxt.course.degree.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.response.ForumSearchResponse;
import elearning.qsxt.utils.image.ImageUtils;

import java.util.List;

public class TopicAdapter extends BaseQuickAdapter<ForumSearchResponse.Item,BaseViewHolder>{

    private Context context;

    public TopicAdapter(Context context, int layoutResId, @Nullable List<ForumSearchResponse.Item> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ForumSearchResponse.Item item) {
        final ImageView photo = (ImageView) baseViewHolder.getView(R.id.photo);
        baseViewHolder.setText(R.id.topic_title,item.getTitle());
        baseViewHolder.setText(R.id.topic_author,item.getAuthorName());
        baseViewHolder.setText(R.id.create_time, DateUtil.getDateFromMillis(item.getCreatedTime()));
        final String path = item.getPhotoPath();
        // The tag records the current row's path. A late result for an earlier path fails the
        // check in onResourceReady and is dropped.
        photo.setTag(R.id.photo, path);
        // Clears any image left by a recycled row, so it is not shown while the new load runs, or
        // at all when the path is null.
        photo.setImageDrawable(null);
        if(item.getPhotoPath()!=null){
            Glide.with(context).load(path).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                    if (!path.equals(photo.getTag(R.id.photo))) {
                        return;
                    }
                    // Passes the smaller of height and width to ImageUtils.scaleBitmap, for
                    // example 120 for a 200x120 bitmap.
                    photo.setImageBitmap(ImageUtils.scaleBitmap(bitmap,Math.min(bitmap.getHeight(),bitmap.getWidth())));
                }
            });
        }

    }
}
