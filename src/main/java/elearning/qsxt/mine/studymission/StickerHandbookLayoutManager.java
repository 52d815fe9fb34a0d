/*
 * Places every adapter item at once, in pairs that overlap horizontally and step downward.
 * Scrolling shifts all attached children vertically without recycling any of them. Each scroll is
 * clamped so the first child's top never passes below zero and the last child's bottom never rises
 * above the view's height. The resulting offset, which is the negated top of the first child, goes
 * to the ScrollListener.
 */
package elearning.qsxt.mine.studymission;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

public class StickerHandbookLayoutManager extends RecyclerView.LayoutManager {

    private final int maxOffset;
    private final int stepOffset;
    private final ScrollListener scrollListener;

    public StickerHandbookLayoutManager(Context context, ScrollListener scrollListener) {
        // Horizontal overlap between paired items: twice 210dp minus the screen width. For
        // example, at density 3 on a 1080 px screen this is 1260 - 1080 = 180 px.
        maxOffset = DensityUtil.dp2px(210f) * 2 - DisplayUtil.getDeviceWidth(context);
        stepOffset = DensityUtil.dp2px(30f);
        this.scrollListener = scrollListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int getScrollOffset() {
        View firstChild = getChildAt(0);
        // Child 0 is laid out at top 0, so the offset is 0 at rest and grows as the content
        // scrolls up.
        return firstChild != null ? -firstChild.getTop() : 0;
    }

    /**
     * A positive delta is capped at how far the last child's bottom lies beyond getHeight(), and is
     * zero otherwise. A negative delta is limited by the first child's top.
     */
    private int clampScrollDelta(int delta) {
        if (delta > 0) {
            View lastChild = getChildAt(getChildCount() - 1);
            if (lastChild != null && lastChild.getBottom() > getHeight()) {
                return Math.min(lastChild.getBottom() - getHeight(), delta);
            } else {
                return 0;
            }
        } else {
            View firstChild = getChildAt(0);
            if (firstChild == null) return 0;
            // For example, a first-child top of -50 with a delta of -80 returns -50, so scrolling
            // stops with the top at 0.
            return Math.max(firstChild.getTop(), delta);
        }
    }

    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The dx parameter carries the vertical delta; the clamped amount is returned so
        // RecyclerView knows how much of the scroll was consumed.
        int clampedDy = clampScrollDelta(dx);
        offsetChildrenVertical(-clampedDy);
        scrollListener.onScrolled(getScrollOffset());
        return clampedDy;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Empty and pre-layout passes only scrap the attached views and lay nothing out.
        if (state.getItemCount() == 0 || state.isPreLayout()) {
            detachAndScrapAttachedViews(recycler);
            return;
        }

        detachAndScrapAttachedViews(recycler);
        int totalLeft = 0;
        int totalTop = 0;
        int alignCount = 0;

        // Items are laid out in pairs that overlap horizontally and step down vertically
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChild(child, 0, 0);

            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            int left = totalLeft;
            int top = totalTop;
            int right = totalLeft + w;
            int bottom = totalTop + h;
            layoutDecorated(child, left, top, right, bottom);

            totalLeft += w - maxOffset;
            totalTop += stepOffset;
            ++alignCount;

            if (alignCount == 2) {
                // After each pair, the next row starts two steps above the second item's bottom.
                // With a 180 px overlap and a 90 px step, the items sit at (0,0) and (w-180,90),
                // and the next row starts at top h - 90.
                totalTop = child.getBottom() - stepOffset * 2;
                totalLeft = 0;
                alignCount = 0;
            }
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    public interface ScrollListener {
        /**
         * 当滑动时候回调
         */
        void onScrolled(int scrollOffset);
    }
}
