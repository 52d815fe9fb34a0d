/*
 * Connects ErrorMsgComponent's view fields to views found by id under a root, and sends clicks on
 * the retry view to target.reTry through a debouncing listener. unbind reverses all of this.
 */
package elearning.qsxt.utils.view.listpage.errmsg;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.header.QSLoadingView;

public class ErrorMsgComponent_ViewBinding implements Unbinder {
  private ErrorMsgComponent target;

  private View viewReTry;

  public ErrorMsgComponent_ViewBinding(final ErrorMsgComponent target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout without any one of these views fails at bind time.
    target.mErrorMsgView = Utils.findRequiredViewAsType(source, 2131297505, "field 'mErrorMsgView'", TextView.class);
    target.loadingContainer = Utils.findRequiredViewAsType(source, 2131297522, "field 'loadingContainer'", RelativeLayout.class);
    target.errorContainer = Utils.findRequiredViewAsType(source, 2131297002, "field 'errorContainer'", RelativeLayout.class);
    // The view is found as a plain View first, so the same reference can carry the click listener
    // and be kept for unbind.
    view = Utils.findRequiredView(source, 2131298013, "field 'reTryView' and method 'reTry'");
    target.reTryView = Utils.castView(view, 2131298013, "field 'reTryView'", TextView.class);
    viewReTry = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled, so a quick double tap calls reTry once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reTry();
      }
    });
    target.warningView = Utils.findRequiredViewAsType(source, 2131298594, "field 'warningView'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, 2131297526, "field 'loadingView'", QSLoadingView.class);
  }

  @Override
  public void unbind() {
    ErrorMsgComponent target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorMsgView = null;
    target.loadingContainer = null;
    target.errorContainer = null;
    target.reTryView = null;
    target.warningView = null;
    target.loadingView = null;

    // Clearing the listener removes the click handler's hold on the target.
    viewReTry.setOnClickListener(null);
    viewReTry = null;
  }
}
