/*
 * Connects a ShareCollectFunctionView to its inflated layout. The constructor looks up the three
 * icons and the like-count text into the view's fields and routes clicks on the like, dislike,
 * collect and share containers to onFunctionClick. unbind reverses this by clearing those fields
 * and removing the click listeners, and it may run only once.
 */
package elearning.qsxt.discover.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class ShareCollectFunctionView_ViewBinding implements Unbinder {
  private ShareCollectFunctionView target;

  /**
   * The container views are kept so that unbind can detach their listeners.
   */
  private View likeContainerView;

  private View unlikeContainerView;

  private View collectContainerView;

  private View shareContainerView;

  @UiThread
  public ShareCollectFunctionView_ViewBinding(final ShareCollectFunctionView target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the source view or has the wrong type, so the
    // layout must contain all eight ids.
    target.likeClickIcon = Utils.findRequiredViewAsType(source, R.id.like_click_icon, "field 'likeClickIcon'", ImageView.class);
    target.unlikeClickIcon = Utils.findRequiredViewAsType(source, R.id.unlike_click_icon, "field 'unlikeClickIcon'", ImageView.class);
    target.collectClickIcon = Utils.findRequiredViewAsType(source, R.id.collect_click_icon, "field 'collectClickIcon'", ImageView.class);
    target.likeNumber = Utils.findRequiredViewAsType(source, R.id.like_number, "field 'likeNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.like_container, "method 'onFunctionClick'");
    likeContainerView = view;
    // ButterKnife's debouncing listener drops a click that arrives while a previous one is still
    // being handled, which limits double taps that would send duplicate feedback requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFunctionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unlike_container, "method 'onFunctionClick'");
    unlikeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFunctionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_container, "method 'onFunctionClick'");
    collectContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFunctionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_contiainer, "method 'onFunctionClick'");
    shareContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFunctionClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareCollectFunctionView target = this.target;
    // A second call fails here instead of dereferencing the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.likeClickIcon = null;
    target.unlikeClickIcon = null;
    target.collectClickIcon = null;
    target.likeNumber = null;

    // Removing the listeners drops their references back to the target view.
    likeContainerView.setOnClickListener(null);
    likeContainerView = null;
    unlikeContainerView.setOnClickListener(null);
    unlikeContainerView = null;
    collectContainerView.setOnClickListener(null);
    collectContainerView = null;
    shareContainerView.setOnClickListener(null);
    shareContainerView = null;
  }
}
