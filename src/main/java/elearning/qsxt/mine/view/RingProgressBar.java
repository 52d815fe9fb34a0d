/*
 * Draws a circular progress indicator sized from the view's width: a background ring, a filled
 * centre disc, then a progress arc that starts at the top and runs clockwise. setProgress clamps
 * the value and asks for a redraw from any thread. The maximum (100), the colours and the ring
 * style are fixed in the constructor.
 */
package elearning.qsxt.mine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import elearning.disposable.R;

public class RingProgressBar extends View {

    private Paint paint = new Paint();
    private int maxProgress;
    private int centerColor;
    private int backgroundColor;
    private int progressStyle;
    private int progressColor;
    private int progress;

    public RingProgressBar(Context context) {
        this(context,null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width=this.getWidth();
        // Geometry comes only from the width. For width 150 this gives a stroke of 10, a centre at
        // (75, 75) and a radius of 70; because the stroke is centred on the radius, the ring's
        // outer edge reaches 75 and fits.
        final int LINE_WEIGHT=width/15;
        final int CENTER_X=width/2;
        //圆心的x、y都取宽度的一半
        final int CENTER_Y=width/2;
        final int RADIUS=CENTER_X-LINE_WEIGHT/2;
        //绘制背景
        paint.setStrokeWidth(LINE_WEIGHT);//设置圆环的宽度
        paint.setColor(backgroundColor);//设置背景色
        paint.setStyle(Paint.Style.STROKE);//设置空心
        canvas.drawCircle(CENTER_X,CENTER_Y,RADIUS,paint);//画出背景圆环
        //绘制中心部分
        paint.setColor(centerColor);
        paint.setStyle(Paint.Style.FILL);//设置实心
        // The disc radius is RADIUS minus the full stroke (60 in the example), while the ring's
        // inner edge is at 65, which leaves a gap of half a stroke.
        canvas.drawCircle(CENTER_X,CENTER_Y,RADIUS-LINE_WEIGHT,paint);//画出小圆形
        //绘制进度条
        paint.setStrokeWidth(LINE_WEIGHT);
        paint.setColor(progressColor);
        RectF oval1=new RectF(CENTER_X-RADIUS,CENTER_Y-RADIUS,CENTER_X+RADIUS,CENTER_Y+RADIUS);//圆环的外正切矩形
        switch (progressStyle){
            //进度条为空心圆环
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                // The sweep is computed in integer arithmetic, so progress 33 gives 11880/100 =
                // 118 degrees; -90 puts the start at twelve o'clock.
                canvas.drawArc(oval1,-90,360*progress/maxProgress,false,paint);
                break;
            //进度条为实心饼状
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // A zero progress value skips the pie entirely instead of drawing a zero-degree
                // wedge.
                if (progress!=0){
                    canvas.drawArc(oval1,-90,360*progress/maxProgress,true,paint);
                }
                break;
        }
    }

    /**
     * 设置进度
     * @param progress  当前进度
     */
    public synchronized void  setProgress(int progress){
        // Negative values are ignored and the previous progress is kept; values above maxProgress
        // are clamped to it. postInvalidate lets background threads call this.
        if (progress < 0){
            return;
        }
        this.progress=progress>maxProgress?maxProgress:progress;
        postInvalidate();
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RingProgressBar(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        // The defaults below are the only source of these fields, so the ring uses style 0 with a
        // transparent centre.
        paint.setAntiAlias(true);//消除锯齿
        maxProgress=100;
        centerColor=Color.TRANSPARENT;
        backgroundColor=context.getResources().getColor(R.color.ringProgress_backgroundColor);
        progressStyle=0;
        progressColor=context.getResources().getColor(R.color.app_color);
    }
}
