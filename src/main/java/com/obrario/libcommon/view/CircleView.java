/*
 * Draws an anti-aliased circle filled with a single colour, centred in the view. The colour comes
 * from the circleColor XML attribute, defaults to transparent and can be changed at runtime
 * through the setter.
 */
package com.obrario.libcommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obrario.libcommon.R;

public class CircleView extends View {

    private int circleColor;

    private Paint paint;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleView);
        circleColor = ta.getColor(R.styleable.CircleView_circleColor, Color.TRANSPARENT);
        paint = new Paint();
        paint.setAntiAlias(true);
        // The colour has already been copied out, so the TypedArray can be released here.
        ta.recycle();
    }

    public int getCircleColor() {
        return circleColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(circleColor);
        // The radius comes only from the measured width. If the view is shorter than it is wide,
        // the circle is cut off at the top and bottom.
        canvas.drawCircle(getMeasuredWidth() / 2.0f, getMeasuredHeight() / 2.0f, getMeasuredWidth() / 2.0f, paint);
    }

    public void setCircleColor(int circleColor) {
        // An invalidate is made here so the colour takes effect at the next draw.
        this.circleColor = circleColor;
        invalidate();
    }
}
