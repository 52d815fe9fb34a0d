package elearning.qsxt.discover.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fills a band of dividerHeight px under each item where shouldDrawDivider holds. Offsets and
 * drawing use the same check, so they stay aligned.
 */
public class ColorDividerDecoration extends RecyclerView.ItemDecoration {
    protected int dividerHeight;
    protected Paint dividerPaint;
    protected int leftInset;
    protected int dividerColor;

    /**
     * Create a decoration that draws a line in the given color and height. There
     * will be a divider after all items except the last one.
     *
     * @param dividerHeight The height of the divider that will be drawn in px.
     * @param dividerColor  The color of the divider to be drawn.
     */
    public ColorDividerDecoration(int dividerHeight, int dividerColor) {
        // A leftInset of 0 starts the divider at the child's left padding.
        this(0,dividerHeight,dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Reserves exactly the band painted below the item, so items never cover the divider.
        if (shouldDrawDivider(parent.getChildAdapterPosition(view), parent)) {
            outRect.set(0,0,0,dividerHeight);
        }
    }

    /**
     * Create a decoration that draws a line in the given color and height. There
     * will be a divider after all items except the last one.
     *
     * @param dividerHeight The height of the divider that will be drawn.
     * @param dividerColor  The color of the divider to be drawn.
     * @param leftInset     Indent of the divider.
     */
    public ColorDividerDecoration(int leftInset,int dividerHeight, int dividerColor) {
        this.leftInset = leftInset;
        this.dividerHeight = dividerHeight;
        this.dividerColor = dividerColor;
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(dividerColor);
    }

    /**
     * @return True if we should draw a divider after the item at the passed position, false if not.
     * The default implementation of this method will return true for all positions except the last
     * one.
     */
    protected boolean shouldDrawDivider(int position, RecyclerView parent) {
        // Override this to move dividers. Requires an adapter. An empty adapter gives -1 here, so
        // no position matches.
        return position != parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int adapterPosition = parent.getChildAdapterPosition(child);
            if (shouldDrawDivider(adapterPosition, parent)) {

                // Example: child left 0, paddingLeft 16, leftInset 24, bottom 200 and
                // dividerHeight 2 give a rect from x 40, spanning y 200 to 202.
                final int left = child.getLeft() + child.getPaddingLeft() + leftInset;
                final int top = child.getBottom();
                final int right = child.getRight();
                final int bottom = top + dividerHeight;

                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }
}
