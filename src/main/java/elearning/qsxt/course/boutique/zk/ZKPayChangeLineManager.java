/*
 * Lays out RecyclerView items left to right in rows and starts a new row when the next item would
 * overrun the width, like flowing text. Each layout pass recycles every child and places all items
 * again from the top. Neighbours in a row get horizontal spacing between them, and rows get
 * vertical spacing between them.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.view.refresh.utils.DensityUtil;

public class ZKPayChangeLineManager extends RecyclerView.LayoutManager {

    /**
     * Defaults used by the no-argument constructor, each converted from dp to pixels once when the
     * class loads.
     */
    private static final int DEFAULT_VERTICAL_SPACING = DensityUtil.dp2px(4);
    private static final int DEFAULT_HORIZONTAL_SPACING = DensityUtil.dp2px(11);
    private int horizontalSpacing;
    private int verticalSpacing;

    public ZKPayChangeLineManager() {
        this(DEFAULT_HORIZONTAL_SPACING, DEFAULT_VERTICAL_SPACING);
    }

    public ZKPayChangeLineManager(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        removeAndRecycleAllViews(recycler);
        //总宽度
        int totalWidth = getWidth();
        //当前行需要占用的所有宽度
        int lineUseWidth = 0;
        //当前行最大高度
        int totalHeight = 0;
        int left;
        int top = 0;
        int right;
        int bottom = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            //测量需要占据的空间
            measureChild(view, 0, 0);
            //需要长度
            int childNeedWidth = getDecoratedMeasuredWidth(view);
            int childNeedHeight = getDecoratedMeasuredHeight(view);
            //当前行需要占用的所有宽度
            lineUseWidth += childNeedWidth;
            // Fit test, worked with width 300, spacing 20 and items 100 wide: the first item gives
            // 100 and sits at 0..100. The second gives 200, passes 200 <= 280, gains the gap and
            // sits at 120..220. The third gives 320 and wraps. Item 0 is placed on the first row
            // even when it is wider than the row.
            if (lineUseWidth <= totalWidth - horizontalSpacing || i == 0) {
                // 不是每行中第一个
                if (lineUseWidth != childNeedWidth) {
                    lineUseWidth += horizontalSpacing;
                }
                left = lineUseWidth - childNeedWidth;
                right = lineUseWidth;
                bottom = top + childNeedHeight;
                layoutDecorated(view, left, top, right, bottom);
                //当前行最大高度
                totalHeight = Math.max(totalHeight, childNeedHeight);
            } else {
                // Wrapping: the new row starts at x 0 with this child, and top moves down by the
                // finished row's tallest item plus the vertical spacing.
                lineUseWidth = childNeedWidth;
                // The first child always takes the first row, so totalHeight is 0 here only
                // when that row's children have no height. The wrap then uses this child's height.
                if (totalHeight == 0) {
                    totalHeight = childNeedHeight;
                }
                // 改变下一个的y值
                top = totalHeight + verticalSpacing + top;
                left = 0;
                right = lineUseWidth;
                bottom = top + childNeedHeight;
                layoutDecorated(view, left, top, right, bottom);
                totalHeight = childNeedHeight;
            }

        }
    }

    /**
     * Lets RecyclerView measure itself by running this layout, so a wrap_content list grows to fit
     * the rows it holds.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
