package elearning.qsxt.course.train.exam.view;

import android.widget.LinearLayout;

public class ExamItemView extends LinearLayout {
  /**
   * Hands LinearLayout a null context. Only subclasses can call this.
   */
  protected ExamItemView() {
    super(null);
  }
}
