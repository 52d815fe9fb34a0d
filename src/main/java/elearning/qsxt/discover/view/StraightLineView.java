package elearning.qsxt.discover.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import edu.zalteno.qsxt.R;

/**
 * Draws a dashed line through the middle of the view, horizontal or vertical. With spacing 0 the
 * dashes touch and form a solid line.
 */
public class StraightLineView extends View {

    private final Paint paint;
    private int lineColor = 0xFF000000;// black by default
    private float spacing = 0f;
    private float dashLength = 5f;
    private String orientation = OrientationMode.HORIZONTAL;
    private float strokeWidth = 1f;

    public StraightLineView(Context context) {
        this(context, null);
    }

    public StraightLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index in the StraightLineView styleable: 0 colour, 1 spacing, 2
        // dash length, 3 stroke width, 4 orientation.
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.StraightLineView);
        //判断虚线颜色是否改变
        this.lineColor = attrArray.getColor(0,
                this.lineColor);
        String orientation = attrArray.getString(4);
        //判断虚线间距是否改变
        this.spacing = attrArray.getDimension(1,
                this.spacing);
        //判断虚线宽度是否改变
        this.dashLength = attrArray.getDimension(2,
                this.dashLength);
        //判断虚线粗细是否改变
        this.strokeWidth = attrArray.getDimension(3,
                this.strokeWidth);
        attrArray.recycle();
        // Any other or missing orientation, compared without case, keeps the horizontal default.
        if (OrientationMode.VERTICAL.equalsIgnoreCase(orientation)) {
            this.orientation = OrientationMode.VERTICAL;
        } else if (OrientationMode.HORIZONTAL.equalsIgnoreCase(orientation)) {
            this.orientation = OrientationMode.HORIZONTAL;
        }
        paint = new Paint();
    }

    /**
     * 绘制虚线
     */
    private void drawLines(Canvas canvas, Paint paint) {
        //Note 获取控件的宽度长度 单位:px
        int measuredHeight = getMeasuredHeight();
        // Measured size in px; a dimension of 0 draws nothing.
        int measuredWidth = getMeasuredWidth();

        //Note 判断当前虚线时水平还是垂直
        if (this.orientation.equals(OrientationMode.HORIZONTAL)) {
                // i is an int, so the compound assignment truncates the float step. For example,
                // spacing 3.5 plus dash 5 advances 8 px per dash. The last dash can run past the
                // right edge.
                for (int i = 0; i < measuredWidth;
                     //Note  i为每次绘制虚线开始X 坐标的位置
                     i += (this.spacing + this.dashLength)) {
                         //Note 绘制线的动作
                         //drawLine(参1,参2,参3,参4,参5) 画线等方法
                         //参1 开始线点的 X 坐标
                         //参2 开始线点的 Y 坐标
                         //参3 移动线点的 X 坐标
                         //参4 移动线点的 Y 坐标
                         //参5 移动线的画笔
                         canvas.drawLine(
                                 //参1,2  i 为 X  控件高度的一半 为 y
                                 i, measuredHeight / 2f,
                                 //参3 i + 虚线宽度 X 点移动了虚线的宽度
                                 i + this.dashLength,
                                         //y 坐标不变
                                         measuredHeight / 2f,
                                 //写入画笔
                                 paint);
            }
        } else {

            // Same stepping along the height, with x fixed at half the width.
            for (int i = 0; i < measuredHeight; i += this.spacing + this.dashLength
                    ) {
                //参1 控件宽度的一半 为 X
                canvas.drawLine(measuredWidth / 2f,
                        //参2 i为每次绘制虚线开始Y 坐标的位置
                        i,
                        //参3 X 坐标不变
                        measuredWidth / 2f,
                        i + this.dashLength, paint);
            }
        }
    }

    /**
     * 绘制View
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke width and colour are applied to the shared Paint on each draw.
        super.onDraw(canvas);

        //Note 写入粗细，该方法时paint的方法，为画笔写入宽度
        this.paint.setStrokeWidth(this.strokeWidth);

        //Note 画笔写入颜色
        paint.setColor(this.lineColor);

        //Note 将画笔写入线条
        drawLines(canvas, paint);
    }

    //Note 方向接口
    private interface OrientationMode {
        //Note 水平线
        String HORIZONTAL = "horizontal";
        //Note 垂直线
        String VERTICAL = "vertical";
    }
}
