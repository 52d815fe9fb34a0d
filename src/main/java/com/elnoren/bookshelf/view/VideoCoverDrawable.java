/*
 * Draws a video shelf item from a bitmap at (5, 35) at fixed pixel positions, then at most one
 * blue translucent layer. On the recently viewed shelf this is a band captioned "最近观看"; otherwise
 * it is a full-cover layer with a loading or paused caption, shown only if either flag is set.
 * setData must supply the bitmap before draw. The setters do not invalidate, so the host must
 * redraw.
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
import android.graphics.drawable.Drawable;

public class VideoCoverDrawable extends Drawable {

    private boolean isDownloading = false;
    private boolean isPaused;// 是否暂停了任务
    private boolean onLastReadedShelf = false;
    private Context mContext;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mTitle;
    private String mAuthor;
    private Bitmap mMap;
    private int mIntrinsicHeight = 194;
    private int mIntrinsicWidth = 200;

    public VideoCoverDrawable(Context context, boolean onlastReadedShelf) {
        this.mContext = context;
        this.onLastReadedShelf = onlastReadedShelf;
    }

    public void setData(String title, String author, Bitmap map) {
        this.mTitle = title;
        this.mAuthor = author;
        this.mMap = map;
    }

    @Override
    public void draw(Canvas canvas) {
        // The Paint is shared between draws, and a draw with no overlay leaves alpha 218 on it, so
        // alpha is restored to 255 to draw the bitmap opaque.
        mPaint.setAlpha(255);
        canvas.drawBitmap(mMap, 5, 35, mPaint);
        // Colour and alpha are set once for both overlay branches; the alpha must come after
        // setColor, which resets it.
        mPaint.setColor(Color.rgb(0x1c, 0x54, 0x85));
        mPaint.setAlpha(218);
        // 最近观看或下载中/暂停时的图层
        if (onLastReadedShelf) {
            canvas.drawRect(new Rect(5, 110, 185, 150), mPaint);            // 底层阴影

            mPaint.setColor(Color.rgb(0xff, 0xff, 0xff));
            mPaint.setTextSize(20);
            canvas.drawText("最近观看", 60, 138, mPaint);
        } else {
            // Loading and paused share the same layer, and isDownloading decides the caption when
            // both flags are set.
            if (isDownloading || isPaused) {
                canvas.drawRect(new Rect(5, 35, 185, 150), mPaint);            // 底层阴影

                mPaint.setColor(Color.rgb(0xff, 0xff, 0xff));
                mPaint.setTextSize(20);
                if (isDownloading) {
                    canvas.drawText("正在载入....", 50, 100, mPaint);       // 中
                } else {
                    canvas.drawText("暂停....", 50, 100, mPaint);       // 中
                }
            }
        }
    }

    @Override
    public int getOpacity() {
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
        return this.mIntrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.mIntrinsicWidth;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    public void setPaused(boolean isPaused) {
        this.isPaused = isPaused;
    }
}
