package elearning.qsxt.course.degree.view;

import android.widget.LinearLayout;

public class ExamSprintItemView extends LinearLayout {

    /**
     * This is the only constructor. It is protected and passes a null context to LinearLayout.
     */
    protected ExamSprintItemView() {
        super(null);
    }
}
