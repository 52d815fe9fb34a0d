/*
 * Butter Knife binding for TagListActivity. It finds the recycler view and the container inside
 * the source view, assigns them to the activity's fields, and sets both fields back to null on
 * unbind.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class TagListActivity_ViewBinding implements Unbinder {
  private TagListActivity target;

  @UiThread
  public TagListActivity_ViewBinding(TagListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type, and names the quoted field in
    // the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagListActivity target = this.target;
    // Because target is cleared just below, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mContainer = null;
  }
}
