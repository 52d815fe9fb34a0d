/*
 * Draws a round progress indicator over a translucent grey fill: an inner filled circle, a
 * semi-transparent ring, a progress arc (style 0) or pie sector (style 1) starting at the top, an
 * optional percentage, and, while running, a bitmap over the centre. Colours, stroke width, max,
 * text offset, showText and style come from the RoundProgressBar styleable attributes. A click
 * flips running through setRunning, which tells the ProgressStateListener. setProgress clamps the
 * value and clears running without telling the listener. Every setter ends with postInvalidate, so
 * the bar can be updated from non-UI threads.
 */
package elearning.qsxt.utils.view.processbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import edu.zalteno.qsxt.R;
import elearning.common.utils.util.IoUtil;

import java.io.InputStream;

/**
 * 圆形进度条
 */
public class RoundProgressBar extends View implements View.OnClickListener {


    private Paint paint;
    private int innerColor;
    private int progressColor;
    private int textColor;
    private float strokeWidth;
    private float textOffset;
    private Bitmap bitmap;
    private boolean running;
    private ProgressStateListener stateListener;

    private int progress;
    private int max;
    private boolean showText;
    private int style;
    private RectF arcRect;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attr, int res) {
        super(context, attr, res);

        running = true;
        paint = new Paint();

        // The attributes are read below by their index within the RoundProgressBar styleable, so
        // indices 0 to 7 must match the order in which that styleable declares them.
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.RoundProgressBar);

        this.innerColor = typedArray.getColor(0, 0xFFFFFFFF);
        this.progressColor = typedArray.getColor(1, 0xFF619FDE);
        this.strokeWidth = typedArray.getDimension(2, 6);
        this.max = typedArray.getInteger(3, 100);
        this.textOffset = typedArray.getInteger(4, 20);
        this.textColor = typedArray.getColor(5, 0xFF619FDE);
        this.showText = typedArray.getBoolean(6, true);
        this.style = typedArray.getInt(7, 0);
        typedArray.recycle();
        setOnClickListener(this);
        // This call changes nothing, because progress 0 fails the progress > 0 check, so max keeps
        // its attribute value (default 100) and progress stays 0.
        setMaxAndProgress(100, 0);
        arcRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0x80AAAAAA);

        int centerY = getHeight() / 2;
        int centerX = getWidth() / 2;
        // All sizes scale with the height: a height of 300 gives centreY 150 and radius 50.
        int radius = getHeight() / 6;

        paint.setColor(innerColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, radius, paint);

        // 画出圆环
        int otherRadius = (int) (radius + strokeWidth / 2);
        // The colour is still innerColor, so the ring is the inner colour at alpha 150.
        paint.setAlpha(150);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(centerX, centerY, otherRadius, paint);

        // 画进度条
        paint.setAlpha(255);
        paint.setStrokeWidth(strokeWidth + 1);
        paint.setColor(progressColor);
        // These bounds match the ring's radius, so the arc lies over the ring.
        arcRect.left = centerX - radius - strokeWidth / 2;
        arcRect.top = centerY - radius - strokeWidth / 2;
        arcRect.right = centerX + radius + strokeWidth / 2;
        arcRect.bottom = centerY + radius + strokeWidth / 2;
        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                // In Android, 270 degrees is the top of the circle and the sweep runs clockwise:
                // progress 25 of 100 gives 360f * 25 / 100 = 90 degrees.
                canvas.drawArc(arcRect, 270, 360f * progress / max, false, paint);
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0) {
                    // useCenter true draws a filled wedge. Here the sweep is computed in integers,
                    // so 1 of 3 gives 120 and 1 of 7 gives 51.
                    canvas.drawArc(arcRect, 270, 360 * progress / max, true, paint);
                }
                break;
        }

        // 画进度提示文字
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(radius);
        // The percentage is truncated: progress 1 of 3 gives 33.
        int percent = (int) (((float) progress / max) * 100);
        float textWidth = paint.measureText("" + percent);
        if (showText && percent != 0 && style == 0) {
            canvas.drawText("" + percent, centerX - textWidth / 2, centerY + textOffset / 2, paint);
        }

        if (running) {
            // While running, the bitmap is decoded again on every draw and scaled to a 2 * radius
            // square that covers the inner circle.
            Bitmap bmp = getBitmap();
            canvas.drawBitmap(Bitmap.createScaledBitmap(bmp, radius * 2, radius * 2, true),
                    centerX - radius,
                    centerY - radius, paint);
        }
    }

    /**
     * Opens the raw resource stream, decodes it, and closes the stream in finally even if decoding
     * throws. The result is stored in the bitmap field and returned.
     */
    protected Bitmap getBitmap() {
        InputStream inputStream = getResources().openRawResource(R.drawable.progress_stop1);
        try {
            this.bitmap = new BitmapDrawable(getResources(), inputStream).getBitmap();
        } finally {
            IoUtil.close(inputStream);
        }
        return this.bitmap;
    }

    /**
     * 设置进度最大值
     *
     * @param max 最大值
     */
    public void setMaxAndProgress(int max, int progress) {
        // A call is ignored unless 0 < progress <= max. An accepted call also sets running to true
        // without calling the listener.
        if (max > 0 && progress > 0 && progress <= max) {
            this.max = max;
            this.progress = progress;
            running = true;
            postInvalidate();
        }
    }

    public void setRunning(boolean running) {
        if (running) {
            this.running = true;
            if (stateListener != null) {
                stateListener.onStart();
            }
        } else {
            this.running = false;
            if (stateListener != null) {
                stateListener.onStop();
            }
        }
        postInvalidate();
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress 当前进度
     */
    public synchronized void setProgress(int progress) {
        // Clamps progress to [0, max]: -5 becomes 0, and 150 becomes 100 when max is 100.
        progress = progress < 0 ? 0 : progress;
        this.progress = progress > max ? max : progress;
        // Stops the running state directly, so onStop is not called here.
        if (running) {
            this.running = false;
        }
        postInvalidate();
    }

    @Override
    public void onClick(View v) {
        // Each click flips running through setRunning, so the listener hears onStart or onStop in
        // turn.
        if (running) {
            setRunning(false);
        } else {
            setRunning(true);
        }
    }

    public void setOnProgressStateChangedLinster(ProgressStateListener l) {
        stateListener = l;
    }

    /**
     * Its methods are called only from setRunning, on explicit calls and on clicks.
     */
    public interface ProgressStateListener {
        void onStart();

        void onStop();
    }

}
