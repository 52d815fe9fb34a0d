/*
 * Binds MainActivity's tab views and click handlers to the inflated layout, and clears them again
 * in unbind. The discovery and course tabs are both fields and click targets, the mine tab and dot
 * are fields only, and the mine container carries the click for tab 3. All three clicks reach
 * clickTab through Butterknife's debouncing listeners.
 */
package elearning.qsxt;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View discoveryTabView;

  private View courseTabView;

  private View mineContainerView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tab_discovery, "field 'mDiscoveryTab' and method 'clickTab'");
    target.mDiscoveryTab = Utils.castView(view, R.id.tab_discovery, "field 'mDiscoveryTab'", TextView.class);
    discoveryTabView = view;
    // The debouncing listener ignores rapid repeated clicks, so a quick double tap switches tabs
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTab(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_course, "field 'mCourseTab' and method 'clickTab'");
    target.mCourseTab = Utils.castView(view, R.id.tab_course, "field 'mCourseTab'", TextView.class);
    courseTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTab(v);
      }
    });
    target.mMineTab = Utils.findRequiredViewAsType(source, R.id.tab_mine, "field 'mMineTab'", TextView.class);
    target.mineDot = Utils.findRequiredView(source, R.id.mine_dot, "field 'mineDot'");
    // The click goes on the container, not on the mine text view bound just above.
    view = Utils.findRequiredView(source, R.id.tab_mine_container, "method 'clickTab'");
    mineContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTab(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDiscoveryTab = null;
    target.mCourseTab = null;
    target.mMineTab = null;
    target.mineDot = null;

    // Listeners are removed so the views no longer reference this binding or the activity.
    discoveryTabView.setOnClickListener(null);
    discoveryTabView = null;
    courseTabView.setOnClickListener(null);
    courseTabView = null;
    mineContainerView.setOnClickListener(null);
    mineContainerView = null;
  }
}
