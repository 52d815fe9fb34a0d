/*
 * Chooses the page a fling settles on in a pager-style RecyclerView. findTargetSnapPosition asks
 * findCenterView for the child whose center is at or left of the container center, or else the
 * nearest one. It then moves one page ahead on a forward fling and stays on that child otherwise.
 * With setInfinite(true), a forward fling on the last item wraps to position 0; otherwise it stays
 * on the last item. The horizontal OrientationHelper is created on first use and reused after
 * that.
 */
package elearning.qsxt.discover.component.banner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;

public class PageSnapHelper extends PagerSnapHelper {

    private boolean infinite = false;

    /**
     * Built from the first layout manager passed in and reused for every later call, whichever
     * manager is passed.
     */
    private OrientationHelper orientationHelper;

    /**
     * 获取HORIZONTAL的OrientationHelper
     *
     * @param layoutManager manager
     * @return orientationHelper
     */
    private OrientationHelper getOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return orientationHelper;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // Empty layout
        if (layoutManager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }

        View centerView = findCenterView(layoutManager, getOrientationHelper(layoutManager));
        if (centerView == null) {
            return RecyclerView.NO_POSITION;
        }

        // The position of the current centered view
        int centerPosition = layoutManager.getPosition(centerView);
        if (centerPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        //垂直滚动还是水平滚动 velocityY、velocityX滑动的速度
        boolean forwardDirection = layoutManager.canScrollHorizontally() ?
                velocityX > 0 : velocityY > 0;
        int nextPosition;
        // Only a positive velocity counts as forward, so a zero-velocity release takes the else
        // branch.
        if (forwardDirection) {
            if (centerPosition == layoutManager.getItemCount() - 1) {
                // Example: with 5 items, a forward fling on position 4 gives 0 when infinite and 4
                // otherwise.
                nextPosition = infinite ? 0 : layoutManager.getItemCount() - 1;
            } else {
                nextPosition = centerPosition + 1;
            }
        } else {
            // A backward or zero fling settles on the item found, the one a backward drag
            // uncovers.
            nextPosition = centerPosition;
        }

        return nextPosition;
    }

    //找到中心点在容器中心或其左侧、离中心最近的子view；没有时取中心点离容器中心最近的子view
    private View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        int closest = Integer.MAX_VALUE;
        View closestBefore = null;
        int closestBeforeValue = Integer.MAX_VALUE;
        // Example: start padding 0 and total space 1080 put the center at 540.
        final int center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            // Negative when the child's center is left of the container center. Example: start 60
            // and width 960 give 60 + 480 - 540 = 0.
            int offset = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2 - center;
            int childValue = Math.abs(offset);

            if (childValue < closest) {
                closest = childValue;
                closestChild = child;
            }
            // An offset of exactly 0 counts as "before", so a perfectly centered child wins here.
            if (offset <= 0 && childValue < closestBeforeValue) {
                closestBeforeValue = childValue;
                closestBefore = child;
            }
        }
        // Falls back to the nearest child overall only when every child's center lies right of the
        // container center.
        return closestBefore != null ? closestBefore : closestChild;
    }

    /**
     * 是否支持循环
     */
    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }
}
