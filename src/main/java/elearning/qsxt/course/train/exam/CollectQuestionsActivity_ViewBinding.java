/*
 * Connects the three filter tabs of CollectQuestionsActivity to the layout. The constructor finds
 * each required view, stores it in the activity's TextView field and routes its clicks to the
 * activity's onClick through a debouncing listener. unbind reverses this: it clears the activity
 * fields and the listeners, then lets the base class release its own bindings.
 */
package elearning.qsxt.course.train.exam;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import elearning.qsxt.common.framwork.activity.BasicListActivity_ViewBinding;

public class CollectQuestionsActivity_ViewBinding extends BasicListActivity_ViewBinding {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private CollectQuestionsActivity target;

  private View questionTypeView;

  private View chapterView;

  private View examView;

  public CollectQuestionsActivity_ViewBinding(CollectQuestionsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so a renamed
    // or removed tab view is reported here.
    view = Utils.findRequiredView(source, R.id.test_tab_question_type, "field 'questionTypeTv' and method 'onClick'");
    target.questionTypeTv = Utils.castView(view, R.id.test_tab_question_type, "field 'questionTypeTv'", TextView.class);
    questionTypeView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps do not
    // run onClick repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_tab_chapter, "field 'chapterTv' and method 'onClick'");
    target.chapterTv = Utils.castView(view, R.id.test_tab_chapter, "field 'chapterTv'", TextView.class);
    chapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_tab_exam, "field 'examTv' and method 'onClick'");
    target.examTv = Utils.castView(view, R.id.test_tab_exam, "field 'examTv'", TextView.class);
    examView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CollectQuestionsActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionTypeTv = null;
    target.chapterTv = null;
    target.examTv = null;

    // Removing the listeners stops the views from holding references back to the activity.
    questionTypeView.setOnClickListener(null);
    questionTypeView = null;
    chapterView.setOnClickListener(null);
    chapterView = null;
    examView.setOnClickListener(null);
    examView = null;

    super.unbind();
  }
}
