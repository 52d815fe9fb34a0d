/*
 * Binds MessageDetailActivity's four text views and sends clicks on iKnowTextView to onClick;
 * unbind clears the fields and the listener and throws if called a second time.
 */
package elearning.qsxt.course.coursecommon.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a repeated unbind fail.
   */
  private MessageDetailActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View view2131297165;

  public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, 2131298461, "field 'titleView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, 2131298432, "field 'timeView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, 2131296784, "field 'contentView'", TextView.class);
    // One lookup serves both the iKnowTextView field and the onClick handler.
    view = Utils.findRequiredView(source, 2131297165, "field 'iKnowTextView' and method 'onClick'");
    target.iKnowTextView = Utils.castView(view, 2131297165, "field 'iKnowTextView'", TextView.class);
    view2131297165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The debouncing listener passes the clicked view through, although onClick does not use
        // it.
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.timeView = null;
    target.contentView = null;
    target.iKnowTextView = null;

    // Removing the listener stops the view referencing the activity after unbind.
    view2131297165.setOnClickListener(null);
    view2131297165 = null;
  }
}
