/*
 * Holds the state every danmu item carries: text, style, position, size, speed, timing and
 * visibility flags. Subclasses must supply draw(canvas, paint, deltaMillis), which returns a
 * boolean. The constructor sets the starting position and lifetime from the screen size and a
 * fixed speed. Callers can then change any field through the setters. A DanmuFilter can be applied
 * through filter(), which returns whatever item the filter gives back.
 */
package com.obrario.libcommon.view.danmu.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

public abstract class BaseDanmuItem {

    /**
     * Starting speed for every item, also used as the divisor for the initial lifetime.
     */
    private static final int DEFAULT_SCROLL_SPEED = 300;

    private boolean bySelf;
    private int width;
    private int height;
    private long lifeTime;
    private long shotTime;
    private int speed;
    private int alpha;
    private int X;
    private int Y;
    protected int textSize;
    protected int textColor;
    protected String contentText;
    protected boolean isLive;
    protected int visiablity;

    /**
     * Stays null until setRect is called.
     */
    private RectF mRectF;

    public BaseDanmuItem(Context context, String contentText) {
        this.contentText = contentText;
        // Items start fully transparent.
        this.alpha = 0;
        this.speed = DEFAULT_SCROLL_SPEED;
        // X starts at the longer side of the screen whatever the orientation, e.g. 1920 on a
        // 1080x1920 device.
        this.X = Math.max(DisplayUtil.getDeviceWidth(context), DisplayUtil.getDeviceHeight(context));
        this.textSize = DensityUtil.dp2px(context, 21.0f);
        this.textColor = context.getResources().getColor(R.color.color_E6343E4C);
        this.shotTime = System.currentTimeMillis();
        // Integer division: 1920 / 300 gives 6. The value is fixed here, and later calls to
        // setSpeed or setX do not recompute it.
        this.lifeTime = X / speed;
    }

    /**
     * Passes this item to the filter and returns its result, which may be a different item or
     * whatever else the filter chooses.
     */
    public BaseDanmuItem filter(DanmuFilter filter) {
        return filter.filter(this);
    }

    public int getAlpha() {
        return alpha;
    }

    public String getContentText() {
        return contentText;
    }

    public int getHeight() {
        return height;
    }

    public long getLifeTime() {
        return lifeTime;
    }

    public RectF getRectF() {
        return mRectF;
    }

    public long getShotTime() {
        return shotTime;
    }

    public int getSpeed() {
        return speed;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getVisiablity() {
        return visiablity;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return X;
    }

    public int getY() {
        return Y;
    }

    public boolean isBySelf() {
        return bySelf;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setBySelf(boolean bySelf) {
        this.bySelf = bySelf;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLifeTime(long lifeTime) {
        this.lifeTime = lifeTime;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setRect(RectF mRectF) {
        this.mRectF = mRectF;
    }

    public void setShotTime(long shotTime) {
        this.shotTime = shotTime;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setVisiablity(int visiablity) {
        this.visiablity = visiablity;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setX(int x) {
        X = x;
    }

    public void setY(int y) {
        Y = y;
    }

    /**
     * Subclasses draw the item for the frame, given the time elapsed in deltaMillis, and report
     * the outcome as a boolean.
     */
    public abstract boolean draw(Canvas canvas, Paint paint, long deltaMillis);

    /**
     * Empty by default; subclasses that draw a background rectangle override it.
     */
    public void drawSelfRect(Paint paint, Canvas canvas, long deltaMillis) {
    }


    /**
     * 对弹幕进行过滤
     */
    public interface DanmuFilter {
        /**
         * Receives an item and returns the item to use in its place.
         */
        BaseDanmuItem filter(BaseDanmuItem item);
    }


}
