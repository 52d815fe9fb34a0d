/*
 * Passes each candidate point that the zxing decoder reports during a scan on to
 * ViewfinderView.addResultPoint, one call per reported point.
 */
package elearning.qsxt.mine.scancode.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 获取条形码位置信息回调
 */
public final class ViewfinderCallback implements ResultPointCallback {
    private final ViewfinderView viewfinder;

    public ViewfinderCallback(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint possibleResultPoint) {
        viewfinder.addResultPoint(possibleResultPoint);
    }
}
