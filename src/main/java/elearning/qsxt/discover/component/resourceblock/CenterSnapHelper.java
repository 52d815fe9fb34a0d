package elearning.qsxt.discover.component.resourceblock;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.obrario.libcommon.view.refresh.utils.DensityUtil;

/**
 * Snaps the target view toward a fixed alignment point rather than the plain container centre.
 */
public class CenterSnapHelper extends PagerSnapHelper {
    private OrientationHelper horizontalHelper;
    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        // When canScrollHorizontally() is false, no horizontal distance is produced. The vertical component is always
        // 0.
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        out[1] = 0;
        return out;
    }

    /**
     * @param targetView 要对齐的 View
     * @param helper 辅助类
     * @return targetView 的中心点距离对齐位置中心点的距离
     */
    private int distanceToCenter(View targetView, OrientationHelper helper) {
        final int childCenter = helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2;
        // The alignment point is getStartAfterPadding() plus 8dp plus half the target's
        // getDecoratedMeasurement(). For example, start 100, measurement 200, padding 0 and 8dp=16px
        // give 200 - 116 = 84.
        final int containerCenter = helper.getStartAfterPadding() + DensityUtil.dp2px(targetView.getContext(), 8) + helper.getDecoratedMeasurement(targetView) / 2;
        return childCenter - containerCenter;
    }
}
