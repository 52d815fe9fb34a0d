/*
 * Draws one dashed straight line between two endpoints on a plain View. Set the endpoints with
 * setEndpoints and build the paint with initPaint before the view draws. onDraw rebuilds the path
 * from the stored coordinates on every pass.
 */
package elearning.qsxt.course.boutique.qsdx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.obrario.libcommon.R;

/**
 * 虚线
 */
public class DottedLine extends View {

    /**
     * Stroke width in pixels. It is read only inside initPaint, so a later setLineWidth call
     * changes nothing until initPaint runs again.
     */
    private int lineWidth = 13;
    private float startX;
    private float startY;
    private float stopX;
    private float stopY;

    private Paint paint;
    private final Path path = new Path();

    public DottedLine(Context context) {
        super(context);
    }

    public void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.dark_gray));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        // Dashes and gaps are each 15 px long, starting with no phase offset.
        paint.setPathEffect(new DashPathEffect(new float[]{15, 15}, 0));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is reset each time so that earlier segments do not build up over repeated
        // draws.
        path.reset();
        path.moveTo(startX, startY);// 此点为起点
        path.lineTo(stopX, stopY);
        canvas.drawPath(path, paint);
    }


    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }


    /**
     * Neither setter calls invalidate, so new endpoints appear only at the next redraw.
     */
    public void setEndpoints(float startX, float startY, float stopX, float stopY) {
        this.startX = startX;
        this.startY = startY;
        this.stopX = stopX;
        this.stopY = stopY;
    }
}
