/*
 * A Glide BitmapTransformation that paints the source through a BitmapShader into a bitmap of the
 * same size. It rounds either all four corners or only the top two. The radius is fixed at
 * construction from dp via Utiles.dip2px. getId combines the class name, radius and corner type,
 * so each setting gets its own cache key.
 */
package elearning.qsxt.utils.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.obrario.libcommon.utils.Utiles;

public class GlideRoundTransform extends BitmapTransformation {

    private int mRadius;
    private int mDiameter;
    protected CornerType mCornerType;

    public GlideRoundTransform(Context context, int dp, CornerType cornerType) {
        super(context);
        this.mCornerType = cornerType;
        this.mRadius = Utiles.dip2px(context, dp);
        // mDiameter is the side of the square that bounds each corner arc in drawTopCorner.
        this.mDiameter = mRadius * 2;
        this.mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the result keeps the source's size.
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled bitmap of the source's size when one is available, and allocates one
        // otherwise.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // With a CLAMP shader, each drawn shape is filled with the source pixels at the same
        // coordinates, so only the area the shapes cover is copied.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        drawRoundRect(canvas, paint, source.getWidth(), source.getHeight());
        return result;
    }

    private void drawRoundRect(Canvas canvas, Paint paint, float width, float height) {
        // Only TOP and ALL draw anything; a null mCornerType throws NullPointerException in the
        // switch.
        switch (mCornerType) {
            case TOP:
                drawTopCorner(canvas, paint, width, height);
                break;
            case ALL:
                canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
                break;
        }

    }

    private void drawTopCorner(Canvas canvas, Paint paint, float width, float height) {
        // Example with width 100 and radius 10: the body runs from (0,10) to (100,h), the strip
        // from (10,0) to (90,10), and the quarter-circle wedges sit in (0,0)-(20,20) starting at
        // 180° and (80,0)-(100,20) starting at 270°.
        canvas.drawRect(new RectF(0, mRadius, width, height), paint);
        canvas.drawRect(new RectF(mRadius, 0, width - mRadius, mRadius), paint);
        canvas.drawArc(new RectF(0, 0, mDiameter, mDiameter), 180, 90, true, paint);
        canvas.drawArc(new RectF(width - mDiameter, 0, width, mDiameter), 270, 90, true, paint);
    }

    @Override
    public String getId() {
        return getClass().getName() + Math.round(mRadius) + mCornerType;
    }

    public enum CornerType {
        ALL,
        TOP,
    }
}
