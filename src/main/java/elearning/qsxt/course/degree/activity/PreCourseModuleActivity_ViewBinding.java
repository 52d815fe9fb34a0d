/*
 * Binds the view fields of PreCourseModuleActivity from a root view by id, failing when a required
 * view is missing or has the wrong type, and wires the chat icon to onChatClick through a
 * debouncing listener. unbind clears those fields and that listener, and throws if it is called a
 * second time.
 */
package elearning.qsxt.course.degree.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.qsxt.course.boutique.qsdx.view.PayBottomCommonView;

public class PreCourseModuleActivity_ViewBinding implements Unbinder {
  private PreCourseModuleActivity target;

  /**
   * Kept so unbind can remove the chat click listener.
   */
  private View chatView;

  public PreCourseModuleActivity_ViewBinding(final PreCourseModuleActivity target, View source) {
    this.target = target;

    View view;
    target.courseLearningContainer = Utils.findRequiredViewAsType(source, 2131296826, "field 'courseLearningContainer'", RelativeLayout.class);
    target.eBookContainer = Utils.findRequiredViewAsType(source, 2131296959, "field 'eBookContainer'", RelativeLayout.class);
    target.examSprintContainer = Utils.findRequiredViewAsType(source, 2131297010, "field 'examSprintContainer'", RelativeLayout.class);
    target.payBottom = Utils.findRequiredViewAsType(source, 2131297764, "field 'payBottom'", PayBottomCommonView.class);
    // The chat view is looked up once and reused for both the field cast and the click listener.
    view = Utils.findRequiredView(source, 2131296699, "field 'chat' and method 'onChatClick'");
    target.chat = Utils.castView(view, 2131296699, "field 'chat'", ImageView.class);
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChatClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PreCourseModuleActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseLearningContainer = null;
    target.eBookContainer = null;
    target.examSprintContainer = null;
    target.payBottom = null;
    target.chat = null;

    chatView.setOnClickListener(null);
    chatView = null;
  }
}
