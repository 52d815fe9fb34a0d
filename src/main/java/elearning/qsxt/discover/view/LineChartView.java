/*
 * Draws a horizontally extendable line chart from a ChartAdapter. onMeasure widens the view when
 * labels exceed spanCount and derives the paddings, plot height and column spacing. onDraw uses
 * those values to paint a gradient under the line, a divider, bottom labels, segments and a dashed
 * drop line, then point markers with value labels. Each y is the value's share of
 * adapter.getMaxValue() scaled to contentHeight above the bottom padding. The adapter notifies the
 * view through a private observer, and one Paint and one Rect are reconfigured before each drawing
 * step.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends View {

    /**
     * Source of labels and values; null until setAdapter, and while it is null or has no labels
     * onDraw paints nothing and onMeasure keeps the default size.
     */
    private ChartAdapter adapter;
    private int leftPadding;
    private int topPadding;
    private int bottomPadding;
    private int rightPadding;
    private Paint paint;
    private Path path;
    private int axisWidth;
    private int pointStrokeWidth;
    private int dashWidth;
    /**
     * Largest point value found by updateMaxValue; it sets only the top edge of the gradient fill,
     * while point positions scale by adapter.getMaxValue().
     */
    private long maxValue;
    /**
     * Scratch rectangle shared by text measuring and the gradient area, so each use overwrites the
     * previous contents.
     */
    private Rect textBounds = new Rect();
    private int contentWidth;
    private int contentHeight;
    /**
     * Horizontal distance between neighbouring columns; column i sits at leftPadding + i *
     * columnSpacing.
     */
    private int columnSpacing;
    /**
     * Number of labels that fit in the width the parent offers; more labels widen the view in
     * proportion.
     */
    private int spanCount;
    private NinePatchDrawable highlightBackground = (NinePatchDrawable)getResources().getDrawable(com.obrario.libcommon.R.drawable.chart_like_bg);
    private Drawable pointDrawable = getResources().getDrawable(com.obrario.libcommon.R.drawable.chart_point);
    private Drawable highlightPointDrawable = getResources().getDrawable(com.obrario.libcommon.R.drawable.chart_point_highlight);
    /**
     * A single observer per view, so switching adapters can unregister it by identity.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver();

    public LineChartView(Context context) {
        super(context);
        init();
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(dpToPx(3));
        path = new Path();
        dashWidth = dpToPx(1.5f);
        axisWidth = dpToPx(1);
        pointStrokeWidth = dpToPx(2);
        spanCount = 7;
    }

    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(adapter == null || adapter.getLabelCount() == 0)return;

        canvas.setDrawFilter(drawFilter);

        //画梯度
        path.reset();
        // The fill outline starts on the baseline under the first column, one axis width above the
        // bottom padding, so the gradient ends at the divider line.
        path.moveTo(leftPadding, getHeight() - bottomPadding - axisWidth);
        for (int i = 0; i < adapter.getPointCount(); i++) {
            int x = leftPadding + columnSpacing * i;
            // Example: height 400, bottomPadding 40, contentHeight 300, value 50 and max 100 give
            // y = 400 - 40 - 150 = 210. The float cast avoids integer division of the long values.
            int y = (int) (getHeight() - bottomPadding - (float)contentHeight * adapter.getValue(i) / adapter.getMaxValue());
            path.lineTo(x, y);
        }
        // Drops back to the baseline under the last point so that closing the path encloses the
        // area below the line.
        path.lineTo(leftPadding + columnSpacing * (adapter.getPointCount() - 1), getHeight() - bottomPadding - axisWidth);
        path.close();
        canvas.save();
        // Clipping limits the gradient rectangle drawn next to the area under the line; save and
        // restore undo the clip afterwards.
        canvas.clipPath(path);
        // The rectangle spans from the height of maxValue down to the baseline and across to the
        // right edge; the clip trims it to the line's shape.
        textBounds.set(leftPadding, (int)(getHeight() - bottomPadding - contentHeight * ((float)maxValue / adapter.getMaxValue())), getWidth(), getHeight() - bottomPadding - axisWidth);
        int selectedColor = Color.parseColor("#1A00CEAA");
        LinearGradient linearGradient = new LinearGradient(textBounds.left
                , textBounds.top, textBounds.left, textBounds.bottom
                , selectedColor, Color.parseColor("#0500CEAA"), Shader.TileMode.REPEAT);
        paint.setShader(linearGradient);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(textBounds, paint);
        paint.setShader(null);
        canvas.restore();

        //分割线
        paint.setColor(Color.parseColor("#F5F8FC"));
        paint.setStrokeWidth(axisWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(leftPadding, getHeight() - axisWidth - bottomPadding, getWidth() - rightPadding, getHeight() - axisWidth - bottomPadding, paint);

        //画label，line
        for(int i = 0; i < adapter.getLabelCount(); i++ ) {
            int x = leftPadding + columnSpacing * i;
            String label = adapter.getLabel(i); //底部label
            // reset clears the shader, style and stroke left by the earlier steps, so each label
            // starts from known text settings.
            paint.reset();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(getResources().getColor(com.obrario.libcommon.R.color.font_primary_black));
            paint.setStrokeWidth(dpToPx(1.5f));
            paint.setTextSize(dpToPx(12));
            paint.getTextBounds(label, 0, label.length(), textBounds);
            int baseY = getHeight() - textBounds.height() / 2 + textBounds.bottom;
            canvas.drawText(adapter.getLabel(i), x, baseY, paint);

            // Labels may outnumber points; only the first getPointCount columns get a segment and
            // a drop line.
            if(i < adapter.getPointCount()) {
                int y = (int)(getHeight() - bottomPadding - (float)contentHeight * adapter.getValue(i) / adapter.getMaxValue());
                //绘制线段
                if (i != 0) {
                    paint.setColor(getResources().getColor(R.color.theme_green));
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setStrokeWidth(pointStrokeWidth);
                    // Each segment joins the previous point to this one, so the first column draws
                    // none.
                    canvas.drawLine(leftPadding + columnSpacing * (i - 1), (int) (getHeight() - bottomPadding - (float) contentHeight * adapter.getValue(i - 1) / adapter.getMaxValue())
                            , x, y, paint);
                }
                //绘制虚线
                if(i == adapter.getPointCount() - 1) {
                    paint.setColor(Color.parseColor("#3300CEAA"));
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dashWidth);
                    // Dashes 6dp long with 2dp gaps run from the last point down to the plot
                    // bottom, and the final dash is cut at baseBottom. Example: a 20dp drop gives
                    // dashes at 0-6, 8-14 and 16-20dp. The do-while draws at least one dash even
                    // when the point lies on the baseline.
                    int baseBottom = getHeight() - bottomPadding;
                    int stop = y + dpToPx(6);
                    do {
                        canvas.drawLine(x, y, x, stop, paint);
                        y = stop + dpToPx(2);
                        stop = y + dpToPx(6);
                        if(y < baseBottom && stop > baseBottom) {
                            stop = baseBottom;
                        }
                    } while (y < baseBottom);
                }
            }
        }

        //画point
        for(int i = 0; i < adapter.getPointCount(); i++) {
            int x = leftPadding + columnSpacing * i;
            int y = (int)(getHeight() - bottomPadding - (float)contentHeight * adapter.getValue(i) / adapter.getMaxValue());
            //绘制点
            if(i == adapter.getPointCount() - 1) {
                // The last point gets the larger highlight marker, 20dp across, against 8dp for
                // the others.
                drawPoint(canvas, x, y, 12 + 8, highlightPointDrawable);
            } else {
                drawPoint(canvas, x, y, 8, pointDrawable);
            }

            //绘制数值
            String label = adapter.getSubLabel(i);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStrokeWidth(dpToPx(1));
            paint.setTextSize(dpToPx(11));
            paint.getTextBounds(label, 0, label.length(), textBounds);
            int labelBase;
            if(i == adapter.getPointCount() - 1) {  //最后一个点
                paint.setColor(Color.parseColor("#FF9A1B"));
                // The last value sits 19dp above its point so that it fits inside its highlight
                // box.
                labelBase = y - textBounds.height() / 2 + textBounds.bottom - dpToPx(19);
                // The box is the text width plus 4dp on each side and is shifted, keeping its
                // width, to stay inside the view. Example: x 10, text 40px wide and 4dp as 8px
                // give rectL -18 and rectR 38, which become 0 and 56.
                int rectL = x - textBounds.width() / 2 - dpToPx(4);
                int rectR = x + textBounds.width() / 2 + dpToPx(4);
                if(rectL < 0) {
                    rectR -= rectL;
                    rectL = 0;
                } else if(rectR > getWidth()) {
                    rectL -= rectR - getWidth();
                    rectR = getWidth();
                }
                // Vertically the box spans from 36dp to 15dp above the point.
                highlightBackground.setBounds(new Rect(rectL, y - dpToPx(36), rectR, y - dpToPx(15)));
                highlightBackground.draw(canvas);

            } else {
                paint.setColor(getResources().getColor(R.color.theme_green));
                labelBase = y - textBounds.height() / 2 + textBounds.bottom - dpToPx(8);
            }
            // Value text is centred on its column but pulled inward when half its width would
            // cross the left or right edge.
            if(x - textBounds.width() / 2 < 0) {
                canvas.drawText(label, textBounds.width() / 2, labelBase, paint);
            } else if(x + textBounds.width() / 2 > getWidth()) {
                canvas.drawText(label, getWidth() - textBounds.width() / 2, labelBase, paint);
            } else {
                canvas.drawText(label, x, labelBase, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measure supplies the height; only the width is replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without an adapter or labels the default measurement is kept, matching onDraw.
        // Example: 14 labels with spanCount 7 measure at twice the given width.
        if(adapter == null || adapter.getLabelCount() == 0) return;
        if(adapter.getLabelCount() > spanCount) {
            float scale = adapter.getLabelCount() * 1f / spanCount;
            setMeasuredDimension((int)(scale * MeasureSpec.getSize(widthMeasureSpec)), getMeasuredHeight());
        } else {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getMeasuredHeight());
        }

        // Leaves room above the plot for the value labels and the highlight box drawn above the
        // points.
        topPadding = dpToPx(40);
        //获取x轴上label长度
        paint.setStrokeWidth(dpToPx(1.5f));
        paint.setTextSize(dpToPx(12));
        for(int i = 0; i < adapter.getLabelCount(); i++) {
            String label = adapter.getLabel(i);
            paint.getTextBounds(label, 0, label.length(), textBounds);
            // Half the first label's width keeps it from being cut at the left edge; bottomPadding
            // takes the tallest label plus 18dp.
            if(i == 0) leftPadding = textBounds.width() / 2;
            int tmpBottomPadding = textBounds.height() + dpToPx(18);
            if(tmpBottomPadding > bottomPadding) {
                bottomPadding = tmpBottomPadding;
            }
        }
        // At least one label here: zero labels returned above.
        String label = adapter.getLabel(adapter.getLabelCount() - 1);
        paint.setStrokeWidth(dpToPx(1.5f));
        paint.setTextSize(dpToPx(12));
        paint.getTextBounds(label, 0, label.length(), textBounds);
        rightPadding = textBounds.width() / 2;

        // Both side paddings are at least 15.5dp.
        leftPadding = Math.max(leftPadding, DensityUtil.dp2px(getContext(), 15.5f));
        rightPadding = Math.max(rightPadding, DensityUtil.dp2px(getContext(), 15.5f));
        contentWidth = getMeasuredWidth() - leftPadding - rightPadding;
        contentHeight = getMeasuredHeight() - topPadding - bottomPadding;
        // Labels span the content width end to end, so n labels share n - 1 gaps. Example: 600px
        // of content and 7 labels give 100px spacing.
        columnSpacing = (int)((float)contentWidth / (adapter.getLabelCount() - 1));
    }

    public void setAdapter(ChartAdapter adapter) {
        // The view's single observer moves from the previous adapter to the one given.
        if(this.adapter != null) {
            this.adapter.observers.remove(dataObserver);
        }
        // Removing first keeps the observer from being registered twice when the same adapter is
        // set again.
        adapter.observers.remove(dataObserver);
        adapter.addObserver(dataObserver);
        this.adapter = adapter;
        // Scans the new adapter's points for the gradient top; this method itself does not request
        // a new layout.
        updateMaxValue();
    }

    /**
     * Takes effect at the next measure, since nothing here requests a layout.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    private int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics()));
    }

    /**
     * Only raises maxValue, comparing it with each value the adapter currently reports.
     */
    private void updateMaxValue() {
        for(int i = 0; i < adapter.getPointCount(); i++) {
            if(adapter.getValue(i) > maxValue) {
                maxValue = adapter.getValue(i);
            }
        }
    }

    private void drawPoint(Canvas canvas, int x, int y, float diameter, Drawable pointDrawable) {
        // diameter is in dp. A white disc with a radius 1.2dp smaller is filled first, under the point
        // drawable.
        int radius = dpToPx(diameter / 2);
        int strokeRadius = radius - dpToPx(1.2f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawOval(new RectF(x - strokeRadius, y - strokeRadius, x + strokeRadius, y + strokeRadius), paint);
        pointDrawable.setBounds(x - radius, y - radius, x + radius, y + radius);
        pointDrawable.draw(canvas);
    }

    private class AdapterDataObserver implements DataObserver {

        @Override
        public void onChanged() {
            // requestLayout makes onMeasure recompute the paddings and spacing for new labels
            // before the redraw.
            requestLayout();
            invalidate();
            updateMaxValue();
        }
    }

    private interface DataObserver {
        void onChanged();
    }

    /**
     * Data supplied by the caller: strings per column for labels and sub-labels, and long values
     * scaled against getMaxValue. getPointCount may be smaller than getLabelCount, which leaves
     * trailing columns unplotted. notifyDataChanged must be called after the data changes.
     */
    public static abstract class ChartAdapter {

        private List<DataObserver> observers = new ArrayList<>();

        public abstract int getLabelCount();

        public abstract String getLabel(int index);

        public abstract String getSubLabel(int index);

        public abstract int getPointCount();

        public abstract long getValue(int index);

        public abstract long getMaxValue();

        /**
         * Calls every registered observer, in order, on the calling thread.
         */
        public void notifyDataChanged() {
            for(DataObserver observer : observers) {
                observer.onChanged();
            }
        }

        private void addObserver(DataObserver observer) {
            observers.add(observer);
        }
    }


}
