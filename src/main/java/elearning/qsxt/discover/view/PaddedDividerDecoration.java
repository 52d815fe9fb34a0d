package elearning.qsxt.discover.view;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Like ColorDividerDecoration, but the line is inset by the child's left and right padding.
 */
public class PaddedDividerDecoration extends ColorDividerDecoration {

    /**
     * Create a decoration that draws a line in the given color and height. There
     * will be a divider after all items except the last one.
     *
     * @param dividerHeight The height of the divider that will be drawn in px.
     * @param dividerColor  The color of the divider to be drawn.
     */
    public PaddedDividerDecoration(int dividerHeight, int dividerColor) {
        super(dividerHeight, dividerColor);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Skips the last item itself instead of calling shouldDrawDivider or super. Overriding
        // that method therefore changes offsets but not drawing.
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int adapterPosition = parent.getChildAdapterPosition(child);
            if (adapterPosition == parent.getAdapter().getItemCount() - 1) {
                continue;
            }

            final int left = child.getLeft() + child.getPaddingLeft();
            final int top = child.getBottom();
            // Example: width 360, padding 16 on each side and left 0 give a line from 16 to 344.
            final int right = child.getRight() - child.getPaddingRight();
            final int bottom = top + dividerHeight;

            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
