/*
 * Forwards each candidate point that the ZXing decoder reports while scanning to the viewfinder
 * view, which stores it in its point set.
 */
package elearning.qsxt.mine.scancode.view;

import com.google.zxing.ResultPoint;

public final class ResultPointCallback implements com.google.zxing.ResultPointCallback {

    private final ViewfinderView view;

    public ResultPointCallback(ViewfinderView view) {
        this.view = view;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint dot) {
        view.addResultPoint(dot);
    }
}
