package elearning.qsxt.course.train.knowlexercise.view;

import android.widget.LinearLayout;

/**
 * Only subclasses or same-package code can construct it, and no Context is passed to the
 * superclass.
 */
public class KnowledgePointView extends LinearLayout {
    protected KnowledgePointView() {
        super(null);
    }
}
