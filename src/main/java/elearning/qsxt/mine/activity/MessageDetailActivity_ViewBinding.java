/*
 * Assigns MessageDetailActivity's title, time and content TextViews from the given root view by
 * id; unbind clears them and throws if it is called twice.
 */
package elearning.qsxt.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  public MessageDetailActivity_ViewBinding(MessageDetailActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, 2131298461, "field 'titleView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, 2131298432, "field 'timeView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, 2131296784, "field 'contentView'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at once.
    this.target = null;

    target.titleView = null;
    target.timeView = null;
    target.contentView = null;
  }
}
