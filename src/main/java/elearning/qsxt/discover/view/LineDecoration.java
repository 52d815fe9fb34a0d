/*
 * Reserves a 1px gap below every item except the adapter's last one. In onDrawOver, it strokes a
 * 1px line in a fixed resource color along the bottom of each such visible item. getItemOffsets
 * and onDrawOver use the same last-item test, so lines appear only on items that got the gap. The
 * line is drawn at getBottom() - 1, so it sits on the item's own last pixel row, over the child,
 * rather than inside the reserved gap.
 */
package elearning.qsxt.discover.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.R;

import elearning.CApplication;

class LineDecoration  extends RecyclerView.ItemDecoration{
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemCount = parent.getAdapter().getItemCount();
        int curposition = parent.getChildAdapterPosition(view);
        if (curposition != itemCount - 1) {
            outRect.set(0, 0, 0, 1);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int count = parent.getChildCount();
        int itemCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            if (position != itemCount - 1) {
                int left = view.getLeft();
                int top = view.getBottom() - 1;
                // Width added to left gives the same x as the child's right edge.
                int right = view.getWidth() + left;

                Paint paint = new Paint();
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(CApplication.getAppContext().getResources().getColor(R.color.color_FFF2F2F2));
                c.drawLine(left, top, right, top, paint);
            }
        }
    }
}
