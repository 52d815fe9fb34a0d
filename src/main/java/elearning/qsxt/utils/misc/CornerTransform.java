/*
 * A Glide transformation that redraws an image onto a bitmap of the same size through a clamped
 * BitmapShader, painting only a rounded shape so the image shows just inside it. The constructor
 * converts the radius from dp to pixels once. transform rescales that radius by the
 * source-to-output ratio, scaleAndRound prepares the target bitmap and paint, and drawByType picks
 * either a full rounded rectangle or drawTopCorners. getId folds the radius and corner type into
 * the cache identity.
 */
package elearning.qsxt.utils.misc;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obrario.libcommon.utils.Utiles;

import elearning.CApplication;

/**
 * Title: CornerTransform.java<br>
 * Description: 圆角转换<br>
 */

public class CornerTransform
    extends BitmapTransformation {
    /**
     * Each instance keeps its own radius and corner type.
     */
    private float radiusPx;
    private CornerType cornerType;

    /**
     * The radius is fixed in pixels here using the application context's density, so later calls
     * never see the dp value.
     */
    public CornerTransform(int radiusDp, CornerType _cornerType) {
        super(CApplication.getAppContext());
        cornerType = _cornerType;
        radiusPx = Utiles.dip2px(CApplication.getAppContext(), radiusDp);
        cornerType = _cornerType;
    }

    public enum CornerType {
        ALL,
        TOP
    }

    /**
     * Builds a shape with only the top corners rounded, from four pieces: a full-width rectangle
     * below the radius line, a strip along the top between the arcs, and two quarter-circle wedges
     * (180 to 270 and 270 to 360 degrees) in corner squares of side 2*roundPx. The bottom corners
     * stay square.
     */
    private static void drawTopCorners(Canvas canvas, Paint paint, float width, float height, float roundPx) {
        // 顶部两角

        // 下半部分矩形
        canvas.drawRect(new RectF(0, roundPx, width, height), paint);
        // 上半部分
        canvas.drawRect(new RectF(roundPx, 0, width - roundPx, roundPx), paint);

        // 左上角圆弧
        canvas.drawArc(new RectF(0, 0, 2 * roundPx, 2 * roundPx), 180, 90, true, paint);
        // 右上角圆弧
        canvas.drawArc(new RectF(width - 2 * roundPx, 0, width, 2 * roundPx), 270, 90, true, paint);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // The image is rounded at source size and then scaled by Glide, so the radius is scaled up
        // first. For example, a 1000 px wide source shown at 250 px gives a scale of 4, so a 10 px
        // radius becomes 40 px and shrinks back to 10 px on screen. Taking the larger axis ratio
        // follows the direction that shrinks most.
        float scaleX = bitmap.getWidth() / (float) outWidth;
        float scaleY = bitmap.getHeight() / (float) outHeight;
        return scaleAndRound(pool, bitmap, Math.max(scaleX, scaleY) * radiusPx);
    }

    @Override
    public String getId() {
        // Glide keys cached results by this string, so instances with a different rounded radius
        // or corner type must give different ids.
        return CornerTransform.class.getName() + Math.round(radiusPx) + cornerType.name();
    }

    private Bitmap scaleAndRound(BitmapPool pool, Bitmap source, float roundPx) {
        if (source == null) {
            return null;
        }
        // Reuses a pooled bitmap of the source size when one exists, otherwise makes a new one.
        // The result keeps the source size, not outWidth and outHeight.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // Source and target are the same size, so the CLAMP shader maps pixels one to one, and any
        // shape drawn with this paint fills with the image at the same position.
        BitmapShader shader = new BitmapShader(source, TileMode.CLAMP, TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float width = source.getWidth();
        float height = source.getHeight();
        drawByType(canvas, paint, width, height, roundPx);
        return bitmap;
    }

    private void drawByType(Canvas canvas, Paint paint, float width, float height, float roundPx) {
        switch (cornerType) {
        case ALL:    // 四角都设置为圆角
            canvas.drawRoundRect(new RectF(0, 0, width, height), roundPx, roundPx, paint);
            break;
        case TOP:    // 顶部两角为圆角
            drawTopCorners(canvas, paint, width, height, roundPx);
            break;
        }
    }
}
