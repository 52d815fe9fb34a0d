/*
 * Butter Knife binding for TagQuizListActivity. It finds the refresh layout, the recycler view and
 * the container inside the source view and assigns them to the activity's fields. Unbinding sets
 * all three fields back to null, after which they must not be used.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import edu.zalteno.qsxt.R;

public class TagQuizListActivity_ViewBinding implements Unbinder {
  private TagQuizListActivity target;

  @UiThread
  public TagQuizListActivity_ViewBinding(TagQuizListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type, and uses the quoted field
    // name in the message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagQuizListActivity target = this.target;
    // target is cleared just below, so unbind may run only once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mContainer = null;
  }
}
