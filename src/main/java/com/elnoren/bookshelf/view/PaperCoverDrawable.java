/*
 * Draws a text cover at fixed pixel positions, ignoring its bounds: a white page, the bitmap at
 * (22, 0), the title wrapped into five-character lines, and a short author line. On top it adds
 * either a blue "recently read" band or, only when the item is not on that shelf, a blue layer
 * with a loading or paused caption. setData must run before draw, because a null title, author or
 * bitmap throws. The download setters do not invalidate, so the host must redraw.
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

public class PaperCoverDrawable extends Drawable {

    private boolean isDownloading;//正在下载
    private boolean isPaused;//暂停
    private boolean onLastReadedShelf;//是否在最近阅读
    private Context mContext;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mIntrinsicHeight = 194;
    private int mIntrinsicWidth = 165;

    private String mTitle;
    private String mAuthor;
    private Bitmap mMap;

    public PaperCoverDrawable(Context context, boolean onlastReadedShelf) {
        this.mContext = context;
        this.onLastReadedShelf = onlastReadedShelf;
    }

    public void setData(String title, String author, Bitmap bitmap) {
        this.mTitle = title;
        this.mAuthor = author;
        this.mMap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // setColor(WHITE) also resets alpha to 255, clearing the 218 that a previous draw may have
        // left on the shared Paint, so the bitmap is drawn opaque.
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(24, 11, 135, 160, mPaint);

        canvas.drawBitmap(mMap, 22, 0, mPaint);

        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(18);
        int length = mTitle.length();
        //不超过5字时单行居中
        if (length <= 5) {
            // Centres short titles within a five-character width by shifting 9 pixels, half the 18
            // text size, for each missing character. For example, "三体" (2 characters) starts at 36
            // + 3 × 9 = 63.
            canvas.drawText(mTitle, 36 + (5 - length) * 9, 38, mPaint);
        } else if (length > 5 && length <= 10) {
            // Titles of six to ten characters put five characters on the first line and centre the
            // rest the same way. For example, a seven-character title starts its two remaining
            // characters at 36 + 3 × 9 = 63.
            canvas.drawText(mTitle.substring(0, 5), 36, 30, mPaint);
            canvas.drawText(mTitle.substring(5), 36 + (10 - length) * 9, 48, mPaint);
        } else {
            //超过10字时分两行
            canvas.drawText(mTitle.substring(0, 5), 36, 30, mPaint);
            //第二行末尾加省略号
            canvas.drawText(mTitle.substring(5, 8) + "...", 54, 48, mPaint);
        }

        mPaint.setTextSize(12);
        //作者
        int n = mAuthor.length();
        //不超过3字时不显示省略号
        if (n <= 3) {
            // Authors of up to three characters are drawn whole, shifted by 6 pixels (half the 12
            // text size) for each character fewer than two. A one-character name starts at 76 and
            // a three-character name at 64. Longer names keep two characters plus "...".
            canvas.drawText(mAuthor, 22 + 48 + (2 - n) * 6, 64, mPaint);
        } else {
            canvas.drawText(mAuthor.substring(0, 2) + "...", 22 + 44, 64, mPaint);
        }

        // The recent-shelf band takes priority: when it is drawn, the download layer below is
        // skipped.
        if (onLastReadedShelf) {
            mPaint.setColor(Color.rgb(0x1c, 0x54, 0x85));
            // Alpha must follow setColor, which resets it, to get 218 of 255.
            mPaint.setAlpha(218);
            canvas.drawRect(new Rect(22, 114, 126, 140), mPaint);            // 底层阴影

            mPaint.setColor(Color.rgb(0xff, 0xff, 0xff));
            mPaint.setTextSize(16);
            canvas.drawText("最近阅读", 22 + 24, 133, mPaint);
        }

        // 下载中或暂停时的图层
        if ((isDownloading || isPaused) && !onLastReadedShelf) {
            mPaint.setColor(Color.rgb(0x1c, 0x54, 0x85));
            mPaint.setAlpha(218);
            canvas.drawRect(new Rect(22, 0, 138, 160), mPaint);            // 底层阴影

            mPaint.setColor(Color.rgb(0xff, 0xff, 0xff));
            mPaint.setTextSize(14);
            if (isDownloading) {
                canvas.drawText("正在载入....", 50, 105, mPaint);       // 中
            } else {
                canvas.drawText("暂停....", 50, 105, mPaint);       // 中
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
