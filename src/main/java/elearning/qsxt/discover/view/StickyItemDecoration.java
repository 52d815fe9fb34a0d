package elearning.qsxt.discover.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider of the given height and colour under each row that isStickyPosition picks,
 * indented from the left by the given inset, and leaves that much room below the row.
 */
public abstract class StickyItemDecoration extends RecyclerView.ItemDecoration {

    private final int leftInset;
    private final int dividerHeight;
    private final Paint paint = new Paint();

    /**
     * @param leftInset     px between the row's left edge and the start of the divider
     * @param dividerHeight px
     * @param dividerColor  colour int
     */
    public StickyItemDecoration(int leftInset, int dividerHeight, int dividerColor) {
        this.leftInset = leftInset;
        this.dividerHeight = dividerHeight;
        paint.setColor(dividerColor);
    }

    public abstract boolean isStickyPosition(int position, RecyclerView parent);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isStickyPosition(position, parent)) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !isStickyPosition(position, parent)) {
                continue;
            }
            int top = child.getBottom();
            c.drawRect(child.getLeft() + leftInset, top, child.getRight(), top + dividerHeight, paint);
        }
    }
}
