/*
 * Draws scrolling text items on a translucent surface that sits above other views. The drawing
 * loop runs on its own thread, starts when the surface is created and stops when the view goes
 * GONE or the surface is destroyed. Callers add items by swapping in a new array held in an atomic
 * reference, so each frame reads a snapshot that is never changed in place. Each frame derives a
 * playback clock from wall time, scaled by speed and frozen while paused. It then runs every due
 * item through an alpha filter and a position filter and draws it as filled and outlined text,
 * with a rounded background for items sent by the user.
 */
package com.obrario.libcommon.view.danmu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.view.danmu.item.BaseDanmuItem;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import io.reactivex.schedulers.Schedulers;

import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

public class DanmuContainerView extends SurfaceView implements IDanmuContainer, SurfaceHolder.Callback2, Runnable {
    /**
     * Once true, the loop exits after its current frame. Only surfaceCreated sets it back to
     * false.
     */
    private volatile boolean mDestoryed = false;
    public static final int PAUSE = 0x0;        //视频暂停
    public static final int PLAYING = 0x1;        //视频播放
    /**
     * Starts as PLAYING, so the clock advances until setPlayStatus(PAUSE) is called.
     */
    private int playStatus = 0x01;

    /**
     * 当前的播放的帧位置
     */
    private long currentTime = 0;

    private AlphaFilter mAlphaFilter = new AlphaFilter();
    private SurfaceHolder mSurfaceHolder;

    private final int screenWidth;

    private static final int DEFAULT_TEXT_SIZE = 21;
    private static final int DEFAULT_LIMIT = 70;
    private static final int DEFAULT_LIMIT_DANMU = 6;
    /**
     * Target frame length in milliseconds. Each frame sleeps for the remainder, and always for at
     * least 2 ms.
     */
    private static final int FRAME_INTERVAL = 15;
    private static final long DEFAULT_DANMU_DELAY = 500;
    private static final BaseDanmuItem[] EMPYT = new BaseDanmuItem[0];
    /**
     * Copy-on-write list: writers build a new array and set it, while the render thread iterates
     * whatever array it read at the start of the frame.
     */
    private final AtomicReference<BaseDanmuItem[]> mDanmuReference = new AtomicReference<>(EMPYT);

    private static final String TAG = "DanmuView";
    private Paint mTextPaint;
    /**
     * Wall time of the last clock update. A value of 0 means the clock has not started yet.
     */
    private long lastTrueTime = 0;
    private float speed = 1;
    private PositionFilter mPositionFilter;

    public DanmuContainerView(Context context) {
        this(context, null);
    }

    public DanmuContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmuContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lanes initially fill the top 70% of the device height, with 21dp text lines plus a 4dp
        // margin. surfaceChanged later replaces this height with the surface height.
        mPositionFilter = new PositionFilter(DisplayUtil.getDeviceHeight(context), DEFAULT_LIMIT, DensityUtil.dp2px(context, DEFAULT_TEXT_SIZE), DensityUtil.dp2px(context, 4));
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        setZOrderOnTop(true);
        mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        // Uses the larger side so that the off-screen cutoff in run still holds in either
        // orientation.
        screenWidth = Math.max(DisplayUtil.getDeviceWidth(context), DisplayUtil.getDeviceHeight(context));
    }

    /**
     * Subtracted from the clock to give the playback position that is compared with shot times. If
     * this is never set it stays 0, and the clock is compared directly with wall-clock shot times
     * such as those set by addLiveDanmu.
     */
    private long baseLineTime;

    /**
     * The first call while playing sets the clock to wall time. Later calls add the elapsed wall
     * time, scaled by speed truncated to hundredths: at speed 1.5 over 20 ms, the clock gains
     * 20*150/100 = 30. While paused, the stored value is returned unchanged.
     */
    private long getCurrentPosition() {
        if (isPlaying()) {
            long trueTime = System.currentTimeMillis();
            if (lastTrueTime == 0) {
                currentTime = trueTime;
            } else {
                currentTime += (trueTime - lastTrueTime) * (int) (speed * 100) / 100;
            }
            lastTrueTime = trueTime;
        }
        return currentTime;
    }

    private boolean isPlaying() {
        return playStatus == PLAYING;
    }

    @Override
    public void sendDanmu(BaseDanmuItem danmuItem) {
        // The flag makes run draw a rounded background behind this item.
        danmuItem.setBySelf(true);
        this.addDanmu(danmuItem);
    }

    @Override
    public void addDanmu(BaseDanmuItem... items) {
        // Appends the items after the existing ones and publishes the result as a new array.
        BaseDanmuItem[] danmus = mDanmuReference.get();
        BaseDanmuItem[] temp = new BaseDanmuItem[danmus.length + items.length];
        System.arraycopy(danmus, 0, temp, 0, danmus.length);
        System.arraycopy(items, 0, temp, danmus.length, items.length);
        mDanmuReference.set(temp);
    }

    @Override
    public void addLiveDanmu(BaseDanmuItem... items) {
        // A batch of more than 6 items is dropped whole, so none of its items are added.
        if (items.length > DEFAULT_LIMIT_DANMU) return;
        for (BaseDanmuItem item : items) {
            // Items become due 500 ms from now in wall-clock milliseconds.
            item.setShotTime(System.currentTimeMillis() + DEFAULT_DANMU_DELAY);
        }
        BaseDanmuItem[] danmus = mDanmuReference.get();
        BaseDanmuItem[] temp = new BaseDanmuItem[danmus.length + items.length];
        System.arraycopy(danmus, 0, temp, 0, danmus.length);
        System.arraycopy(items, 0, temp, danmus.length, items.length);
        mDanmuReference.set(temp);
    }

    public void clear() {
        mDanmuReference.set(EMPYT);
    }

    @Override
    public void run() {
        Canvas canvas;
        // One paint is shared by every item on this thread. Each draw step resets colour and style
        // because earlier settings carry over.
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        while (!mDestoryed) {
            long before = System.currentTimeMillis();
            canvas = getHolder().lockCanvas();
            // The canvas is null when the surface is unavailable, and the loop then retries at
            // once without sleeping.
            if (canvas == null) continue;
            try {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                BaseDanmuItem[] danmuCache = mDanmuReference.get();
                if (danmuCache == null || danmuCache.length == 0) {
                    // The continue below skips the unlock at the end of the loop, so the cleared
                    // frame must be posted here.
                    mSurfaceHolder.unlockCanvasAndPost(canvas);
                    // Example: a frame that took 10 ms sleeps 5 ms, while one that took 20 ms
                    // still sleeps 2 ms.
                    Thread.sleep(Math.max(FRAME_INTERVAL - (System.currentTimeMillis() - before), 2));
                    continue;
                }
                long cur = getCurrentPosition();
                for (BaseDanmuItem item : danmuCache) {
                    // Distance travelled is elapsed ms * speed / 1000. With screenWidth 1920 and
                    // speed 200, an item counts as gone after 19,200 ms.
                    boolean invisible = (((cur - baseLineTime - item.getShotTime()) * item.getSpeed()) / 1000) > screenWidth * 2;

                    // Items whose shot time is still ahead of the playback position are skipped.
                    if (invisible || cur - baseLineTime < item.getShotTime()) {
                        continue;
                    }
                    // Alpha is applied before position. Both filters here set a field on the item
                    // and return that same item.
                    BaseDanmuItem itemDrawed = item.filter(mAlphaFilter).filter(mPositionFilter);
                    // A true result means the item drew itself, so the default text drawing is
                    // skipped.
                    boolean drawed = itemDrawed.draw(canvas, mTextPaint, cur);
                    if (drawed) continue;
                    // The x position moves left from the item's X by speed * elapsed / 1000
                    // pixels.
                    float curX = itemDrawed.getX() - ((itemDrawed.getSpeed() * (cur - baseLineTime - itemDrawed.getShotTime())) / 1000f);
                    float curY = itemDrawed.getY();

                    // The first pass fills the text in white at the item's own size and alpha.
                    mTextPaint.setTextSize(item.getTextSize());
                    mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
                    mTextPaint.setColor(getResources().getColor(R.color.color_FFFFFFFF));
                    mTextPaint.setAlpha(item.getAlpha());
                    mTextPaint.setStyle(Paint.Style.FILL);
                    canvas.drawText(itemDrawed.getContentText(), curX, curY, mTextPaint);
                    // The shadow layer stays on the shared paint, so it also applies to later
                    // fills, including those of the items that follow.
                    mTextPaint.setShadowLayer(10f, 0, 6, Color.parseColor("#33343e4c"));
                    mTextPaint.setColor(getResources().getColor(R.color.color_FF343e4c));
                    mTextPaint.setAlpha(item.getAlpha());
                    mTextPaint.setStrokeWidth(1.5f);
                    mTextPaint.setStyle(Paint.Style.STROKE);
                    // The second pass strokes a darker 1.5px outline over the fill.
                    canvas.drawText(itemDrawed.getContentText(), curX, curY, mTextPaint);
                    if (itemDrawed.isBySelf()) {
                        RectF rect;
                        // Text bounds are measured once, using the text size set above, and cached
                        // on the item. The same RectF object is then reused on every frame.
                        if (itemDrawed.getRectF() == null) {
                            rect = new RectF();
                            Rect rect2 = new Rect();
                            mTextPaint.getTextBounds(itemDrawed.getContentText(), 0, itemDrawed.getContentText().length(), rect2);
                            itemDrawed.setWidth(rect2.right - rect2.left);
                            itemDrawed.setHeight(rect2.bottom - rect2.top);
                            itemDrawed.setRect(rect);
                        } else {
                            rect = itemDrawed.getRectF();
                        }
                        int textWidth = itemDrawed.getWidth();
                        int textHeight = itemDrawed.getHeight();
                        // Text with zero measured bounds gets no background.
                        if (textWidth == 0 || textHeight == 0) continue;
                        // The background pads the text by 15dp on the left, 16dp on the right, 8dp
                        // above the text top and 10dp below the baseline.
                        rect.right = textWidth + (int) curX + DensityUtil.dp2px(getContext(), 16);
                        rect.left = (int) curX - DensityUtil.dp2px(getContext(), 15);
                        rect.top = (int) curY - textHeight - DensityUtil.dp2px(getContext(), 8);
                        rect.bottom = (int) curY + DensityUtil.dp2px(getContext(), 10);
                        mTextPaint.setStyle(Paint.Style.FILL);
                        mTextPaint.setColor(getResources().getColor(R.color.danmu_round));
                        // Fills the background first, then outlines it with a 2px stroke, using a
                        // 25dp corner radius for both.
                        canvas.drawRoundRect(rect, DensityUtil.dp2px(getContext(), 25), DensityUtil.dp2px(getContext(), 25), mTextPaint);
                        mTextPaint.setStyle(Paint.Style.STROKE);
                        mTextPaint.setStrokeWidth(2f);
                        mTextPaint.setColor(getResources().getColor(R.color.danmu_stroke));
                        canvas.drawRoundRect(rect, DensityUtil.dp2px(getContext(), 25), DensityUtil.dp2px(getContext(), 25), mTextPaint);
                    }
                }
                Thread.sleep(Math.max(FRAME_INTERVAL - (System.currentTimeMillis() - before), 2));
            } catch (Exception e) {
            }
            // This sits outside the try, so the frame is posted even when drawing throws.
            mSurfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Places each item in one of a fixed number of evenly spaced horizontal lanes within the top
     * part of the surface.
     */
    private static final class PositionFilter implements BaseDanmuItem.DanmuFilter {

        private int maxHeight;
        private int maxLimit;
        private int lineSpace;
        private int lineMargin;
        private int singleEreaCount;

        public PositionFilter(int height, int limit, int lineHeight, int lineMargin) {
            maxHeight = height;
            maxLimit = limit;
            this.lineSpace = lineHeight + lineMargin;
            this.lineMargin = lineMargin;
            // Example: height 1920, limit 70 and lineSpace 75 give 134400 / 7500 = 17 lanes, with
            // y values from 75 to 1275.
            singleEreaCount = (maxHeight * maxLimit) / (lineSpace * 100); //取整(高×百分比/行高)
        }

        private final Random mRandom = new Random();

        @Override
        public BaseDanmuItem filter(BaseDanmuItem item) {
            // Only items with no y, or a y below maxHeight, get a lane, so a placed item keeps its
            // lane. Random.nextInt needs singleEreaCount to be above zero.
            if (item.getY() == 0 || item.getY() > maxHeight) {
                item.setY((mRandom.nextInt(singleEreaCount) + 1) * lineSpace);
            }
            return item;
        }

        public void updateLineSpace(int lineHeight) {
            // Lane spacing only grows: a line height that would make lanes closer is ignored.
            if (lineHeight + lineMargin <= lineSpace) return;
            lineSpace = lineHeight + lineMargin;
            singleEreaCount = (maxHeight * maxLimit) / (lineSpace * 100);
        }

        /**
         * Called from surfaceChanged with the real surface height.
         */
        public void updateMaxHeight(int height) {
            maxHeight = height;
            singleEreaCount = (maxHeight * maxLimit) / (lineSpace * 100);
        }
    }

    /**
     * Sets a minimum alpha for each item. The default limit of 0 leaves every alpha unchanged.
     */
    private static final class AlphaFilter implements BaseDanmuItem.DanmuFilter {
        private int alphaLimit = 0;

        @Override
        public BaseDanmuItem filter(BaseDanmuItem item) {
            item.setAlpha(Math.max(alphaLimit, item.getAlpha()));
            return item;
        }

        public void setAlphaLimit(int alphaLimit) {
            this.alphaLimit = alphaLimit;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Because of |=, only GONE stops the loop. Becoming visible again does not restart it;
        // only a new surfaceCreated does.
        mDestoryed |= visibility == GONE;
        super.setVisibility(visibility);
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The loop runs only if the view is visible when the surface appears. It draws until the
        // view is destroyed, so it gets a thread of its own rather than the calling UI thread.
        mDestoryed = getVisibility() != VISIBLE;
        Schedulers.newThread().scheduleDirect(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mPositionFilter.updateMaxHeight(height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mDestoryed = true;
    }

    public void setBaseLineTime(long baseLineTime) {
        // Example: an offset of 5000 given at wall time T stores T-5000. A clock reading of T+1000
        // then gives playback position 6000.
        this.baseLineTime = System.currentTimeMillis() - baseLineTime;
    }

    @Override
    public void setPlayStatus(int status) {
        this.playStatus = status;
    }

    /**
     * getCurrentPosition uses this value truncated to hundredths, so a speed below 0.01 freezes
     * the clock.
     */
    public void updateSpeed(float speed) {
        this.speed = speed;
    }
}
