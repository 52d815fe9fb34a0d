package elearning.qsxt.mine.scancode.view;

import e.d.a.o;
import e.d.a.p;

/**
 * Passes each received point to the view's point set.
 */
public final class ResultPointCallback implements p {

    private final ViewfinderView view;

    public ResultPointCallback(ViewfinderView view) {
        this.view = view;
    }

    @Override
    public void a(o dot) {
        view.addResultPoint(dot);
    }
}
