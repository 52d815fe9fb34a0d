/*
 * Glide bitmap transformation that keeps images whose width-to-height ratio lies within a
 * configured range and replaces the rest with a copy of a placeholder bitmap. The nested builder
 * collects the minimum ratio, maximum ratio and placeholder. build passes the builder itself to
 * the transformation, which reads it on every transform call.
 */
package elearning.qsxt.utils.misc;

import android.content.Context;
import android.graphics.Bitmap;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class ImageAspectTransform extends BitmapTransformation {
    private Builder builder;
    public ImageAspectTransform(Context context,Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A 1200×300 image has a ratio of 4.0, so with a maximum of 3 it is swapped for the
        // placeholder. Both bounds are inclusive, and an unset maximum stays 0, which sends every
        // image to the placeholder branch.
        float widthRatio = toTransform.getWidth() * 1.0f / toTransform.getHeight() * 1.0f;
        //过宽或者过窄的图片进行特殊处理
        if (widthRatio < builder.getMinRatio() || widthRatio > builder.getMaxRatio()) {
            Bitmap placeholder = builder.getPlaceholder();
            // The copy is mutable and uses ARGB_8888 when the placeholder reports no config. The
            // placeholder must be set whenever an image can fall outside the range.
            return placeholder.copy(placeholder.getConfig() != null ? placeholder.getConfig() : Bitmap.Config.ARGB_8888, true);
        }
        return toTransform;
    }

    @Override
    public String getId() {
        return "ImageTransform";
    }


    public static class Builder{
        private float minRatio;
        private float maxRatio;
        private Bitmap placeholder;

        public float getMaxRatio() {
            return maxRatio;
        }

        public Builder setMinRatio(float minRatio) {
            this.minRatio = minRatio;
            return this;
        }

        public Builder setMaxRatio(float maxRatio) {
            this.maxRatio = maxRatio;
            return this;
        }

        public Bitmap getPlaceholder() {
            return placeholder;
        }

        public float getMinRatio() {
            return minRatio;
        }

        public Builder setPlaceholder(Bitmap placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public ImageAspectTransform build(Context context){
           return new ImageAspectTransform(context,this);
        }
    }


}
