package elearning.qsxt.course.train.knowlexercise.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Only subclasses or same-package code can construct it, with the Context passed to the
 * superclass.
 */
public class KnowledgePointView extends LinearLayout {
    protected KnowledgePointView(Context context) {
        super(context);
    }
}
