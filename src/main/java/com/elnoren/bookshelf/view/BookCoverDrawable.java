/*
 * Drawable for a shelf item that stretches a cover bitmap over its bounds and darkens it with
 * overlays. A half-transparent black layer appears while the book is downloading or paused, and a
 * lighter black layer while it has focus. The setters for these three flags call invalidateSelf so
 * the host redraws; setting the cover or the shelf flag does not. Alpha and colour filters passed
 * in by the host are ignored.
 */
package com.elnoren.bookshelf.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BookCoverDrawable extends Drawable {

    private static final String TAG_NEW_BOOK = "tag_new_book";
    private static final String TAG = BookCoverDrawable.class.getSimpleName();
    private boolean isDownloading;
    private boolean isPaused;//是否暂停
    private Context mContext;
    /**
     * Reported to the host as the preferred size, 100 wide by 140 tall.
     */
    private int mIntrinsicHeight = 140;
    private int mIntrinsicWidth = 100;
    private Bitmap mCover;
    private boolean onLastReadedShelf; //是否在最近阅读

    private boolean isForeground = false;           // 是否获得焦点

    /**
     * This constructor leaves the cover null, so draw paints only the overlays until
     * setCoverBitMap supplies a bitmap.
     */
    public BookCoverDrawable(Context context) {
        mContext = context;
    }

    public BookCoverDrawable(boolean isOnRecentReadedShelf, Bitmap coverbitmap) {
        this.onLastReadedShelf = isOnRecentReadedShelf;
        this.mCover = coverbitmap;
    }

    public void setIsOnRecentReadedShelf(boolean isOnRecentReadedShelf) {
        this.onLastReadedShelf = isOnRecentReadedShelf;
    }

    public void setCoverBitMap(Bitmap bitmap) {
        this.mCover = bitmap;
    }

    /**
     * The cover is drawn first so the overlays tint it. When the download and focus flags are both
     * set, the two black layers stack. The overlays cover a rect from (0,0) with the bounds' width
     * and height, while the cover uses the bounds themselves.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int x = 0;
        int y = 0;
        int width = bounds.width();
        int height = bounds.height();

        // 绘制封面
        drawCover(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 绘制封面阴影
        if (isDownloading || isPaused) {
            drawDownloadingShadow(canvas, x, y, x + width, y + height, paint);
        }
        drawForegroundShadow(canvas, x, y, x + width, y + height, paint);
    }

    /**
     * 底部小椭圆
     *
     * @param left   椭圆左
     * @param right  椭圆右
     * @param bottom 底部
     */
    private void drawBottomOval(Canvas canvas, int left, int right, int bottom, Paint paint) {
        // Draws an oval 8 pixels tall that ends at bottom, in gray with alpha 0xDD (221 of 255).
        paint.setColor(0xDD808080);
        RectF oval = new RectF(left, bottom - 8, right, bottom);
        canvas.drawOval(oval, paint);
    }

    /**
     * 绘制大封面
     */
    private void drawCover(Canvas canvas) {
        // A recycled bitmap cannot be drawn, so a cover recycled elsewhere is skipped instead of
        // failing.
        if (mCover != null && !mCover.isRecycled()) {
            canvas.drawBitmap(mCover, null, getBounds(), null);
        }
    }

    /**
     * 绘制下载中或暂停时的半透明阴影
     */
    private void drawDownloadingShadow(Canvas canvas, int left, int top, int right, int bottom, Paint paint) {
        // setColor resets the paint's alpha to the colour's own, so alpha is applied afterwards to
        // give 128 of 255, about half.
        paint.setColor(Color.rgb(0, 0, 0));
        paint.setAlpha(128);
        canvas.drawRect(new Rect(left, top, right, bottom), paint);            // 最底层阴影
    }

    private void drawForegroundShadow(Canvas canvas, int left, int top, int right, int bottom, Paint paint) {
        if (isForeground) {
            // The colour carries its own alpha of 0x48 (72 of 255). This also replaces the 128
            // alpha that the download layer leaves on the shared Paint.
            paint.setColor(0x48000000);
            canvas.drawRect(new Rect(left, top, right, bottom), paint);        // 最底层阴影
        }
    }

    /**
     * 绘制封面左上方的padding线条
     *
     * @param x      padding 左
     * @param y      padding 上
     * @param right  横线右端
     * @param bottom 竖线下端
     */
    private void drawTopLeftPadding(Canvas canvas, int x, int y, int right, int bottom, Paint paint) {
        // Six horizontal lines in alternating gray tones step inward one pixel at a time from x -
        // 5. Five dark vertical lines then run down from the same starting corners, each ending 6
        // pixels plus its own offset above bottom.
        paint.setColor(Color.rgb(0x9F, 0x9F, 0x9F));
        canvas.drawLine(x - 5, y - 6, right - 1, y - 6, paint);
        paint.setColor(Color.rgb(0xE7, 0xE7, 0xE7));
        canvas.drawLine(x - 4, y - 5, right - 2, y - 5, paint);
        paint.setColor(Color.rgb(0xC1, 0xC1, 0xC1));
        canvas.drawLine(x - 3, y - 4, right - 2, y - 4, paint);
        paint.setColor(Color.rgb(0xE7, 0xE7, 0xE7));
        canvas.drawLine(x - 2, y - 3, right - 2, y - 3, paint);
        paint.setColor(Color.rgb(0xC1, 0xC1, 0xC1));
        canvas.drawLine(x - 1, y - 2, right - 1, y - 2, paint);
        paint.setColor(Color.rgb(0xE7, 0xE7, 0xE7));
        canvas.drawLine(x - 0, y - 1, right - 0, y - 1, paint);
        paint.setColor(Color.rgb(0x21, 0x21, 0x21));
        canvas.drawLine(x - 5, y - 6, x - 5, bottom - 6 - 6, paint);
        canvas.drawLine(x - 4, y - 5, x - 4, bottom - 5 - 6, paint);
        canvas.drawLine(x - 3, y - 4, x - 3, bottom - 4 - 6, paint);
        canvas.drawLine(x - 2, y - 3, x - 2, bottom - 3 - 6, paint);
        canvas.drawLine(x - 1, y - 2, x - 1, bottom - 2 - 6, paint);
    }

    @Override
    public int getOpacity() {
        // Reported as UNKNOWN because the transparency depends on the bitmap and on the overlays.
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getIntrinsicHeight() {
        return mIntrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return mIntrinsicWidth;
    }

    public void setIsDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
        invalidateSelf();
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setIsPaused(boolean isPaused) {
        this.isPaused = isPaused;
        invalidateSelf();
    }

    public void setForeground(boolean foreground) {
        this.isForeground = foreground;
        invalidateSelf();
    }
}
