/*
 * Binds LineActivity's refresh layout, recycler view and container from the inflated view by id,
 * and routes clicks on one more view to LineActivity.onClick. unbind releases these references and
 * the listener, and may run only once.
 */
package elearning.qsxt.mine.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

public class LineActivity_ViewBinding implements Unbinder {
  private LineActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View clickView;

  public LineActivity_ViewBinding(final LineActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, 2131297973, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131297967, "field 'mRecyclerView'", RecyclerView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, 2131297944, "method 'onClick'");
    clickView = view;
    // ButterKnife's debouncing wrapper ignores a second click that arrives while the first is
    // still being handled, so one double tap cannot send two mark-all-read requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LineActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mContainer = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
