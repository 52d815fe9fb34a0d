package elearning.qsxt.utils.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 把应用内的图片资源（含 gif 动图）加载到 ImageView
 */
public class ImageLoader3 {

    /**
     * autoPlay 为 true 时动图自动播放，否则只显示第一帧
     */
    public static void loadImage(ImageView imageView, int resId, boolean autoPlay) {
        if (imageView == null) {
            return;
        }
        if (autoPlay) {
            Glide.with(imageView.getContext()).load(resId).into(imageView);
        } else {
            Glide.with(imageView.getContext()).load(resId).asBitmap().into(imageView);
        }
    }

    public static void loadGifImage(ImageView imageView, int resId, boolean autoPlay) {
        loadImage(imageView, resId, autoPlay);
    }
}
