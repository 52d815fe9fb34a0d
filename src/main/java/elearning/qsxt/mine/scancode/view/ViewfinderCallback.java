package elearning.qsxt.mine.scancode.view;

import com.google.a.o;
import com.google.a.p;

/**
 * 获取条形码位置信息回调
 */
public final class ViewfinderCallback implements p {
    private final ViewfinderView viewfinder;

    public ViewfinderCallback(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    /**
     * Each point received here is passed to the viewfinder unchanged.
     */
    @Override
    public void a(o possibleResultPoint) {
        viewfinder.addPossibleResultPoint(possibleResultPoint);
    }
}
