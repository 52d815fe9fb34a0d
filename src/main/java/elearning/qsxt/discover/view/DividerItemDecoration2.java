/*
 * Adds a one-pixel divider under every RecyclerView row except the last adapter item.
 * getItemOffsets reserves one pixel of bottom space per row, and onDrawOver then paints a light
 * grey line across each visible row's bottom pixel. Both methods compare positions against the
 * adapter's item count, so the parent must have an adapter set.
 */
package elearning.qsxt.discover.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import edu.zalteno.qsxt.R;

import elearning.CApplication;

class DividerItemDecoration2 extends RecyclerView.ItemDecoration {


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With five items lastPosition is 4, so rows 0 to 3 get a one-pixel bottom offset and row
        // 4 gets none.
        int lastPosition = parent.getAdapter().getItemCount() - 1;
        int position = parent.getChildAdapterPosition(view);
        if (position != lastPosition) {
            outRect.set(0, 0, 0, 1);
        }

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int childCount = parent.getChildCount();
        int lastPosition = parent.getAdapter().getItemCount() - 1;
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            int index = parent.getChildAdapterPosition(childView);
            if (index != lastPosition) {
                int left = childView.getLeft();
                // The line sits on the child's own bottom pixel row and is drawn after the
                // children, so it stays on top of their content.
                int top = childView.getBottom() - 1;
                int right = left + childView.getWidth();
                Paint paint = new Paint();
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(CApplication.getAppContext().getResources().getColor(R.color.color_FFF2F2F2));
                //底部分割线
                c.drawLine(left, top, right, top, paint);
            }
        }

    }
}
