/*
 * Connects an AddResourceToStudyListWindow to its inflated layout. The constructor finds each
 * required view in source, stores the typed ones in the window's fields, and routes five clickable
 * ids to onViewClick through debounced listeners. Each clickable view is also kept in a field
 * here, so unbind can detach its listener and clear every field it set; unbind can run only once.
 */
package elearning.qsxt.discover.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import edu.zalteno.qsxt.R;
import elearning.qsxt.utils.view.textview.ClearEditText;

public class AddResourceToStudyListWindow_ViewBinding implements Unbinder {
  /**
   * unbind clears this; null afterwards marks the bindings as gone.
   */
  private AddResourceToStudyListWindow target;

  /**
   * Holds the complete_btn view so unbind can remove its click listener; the four fields below do
   * the same for cancel_btn, close_iv, create_btn and back_btn.
   */
  private View view2131296758;

  private View view2131296844;

  private View view2131296726;

  private View view2131296854;

  private View view2131296506;

  public AddResourceToStudyListWindow_ViewBinding(final AddResourceToStudyListWindow target,
      View source) {
    this.target = target;

    View view;
    // Throws if source has no view with this id or the view is not of the given class; the quoted
    // text names the field in that error.
    target.mStudyListRecyclerView = Utils.findRequiredViewAsType(source, R.id.study_list_recycler_view, "field 'mStudyListRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_grass_refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mStudyListContainer = Utils.findRequiredViewAsType(source, R.id.study_list_container, "field 'mStudyListContainer'", RelativeLayout.class);
    target.mCreateStudyListContainer = Utils.findRequiredViewAsType(source, R.id.create_study_list_container, "field 'mCreateStudyListContainer'", LinearLayout.class);
    target.titleInput = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleInput'", ClearEditText.class);
    // complete_btn is both a field and a click target, so it is found once as a plain View, cast
    // for the field, and then given its listener.
    view = Utils.findRequiredView(source, R.id.complete_btn, "field 'completeBtn' and method 'onViewClick'");
    target.completeBtn = Utils.castView(view, R.id.complete_btn, "field 'completeBtn'", TextView.class);
    view2131296758 = view;
    // DebouncingOnClickListener ignores clicks that arrive too soon after the previous one. This
    // limits repeated create or add requests from fast tapping.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.authoritySwitchButton = Utils.findRequiredViewAsType(source, R.id.authority_switch_button, "field 'authoritySwitchButton'", CheckBox.class);
    // Click-only views are not stored in the window; onViewClick tells them apart by id.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onViewClick'");
    view2131296844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'onViewClick'");
    view2131296726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_btn, "method 'onViewClick'");
    view2131296854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClick'");
    view2131296506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddResourceToStudyListWindow target = this.target;
    // A second unbind fails here instead of detaching the listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is first copied into a local, so its fields can still be cleared after this
    // reference is dropped.
    this.target = null;

    target.mStudyListRecyclerView = null;
    target.mRefreshLayout = null;
    target.mStudyListContainer = null;
    target.mCreateStudyListContainer = null;
    target.titleInput = null;
    target.completeBtn = null;
    target.authoritySwitchButton = null;

    // Removing the listeners drops the references they hold to the window.
    view2131296758.setOnClickListener(null);
    view2131296758 = null;
    view2131296844.setOnClickListener(null);
    view2131296844 = null;
    view2131296726.setOnClickListener(null);
    view2131296726 = null;
    view2131296854.setOnClickListener(null);
    view2131296854 = null;
    view2131296506.setOnClickListener(null);
    view2131296506 = null;
  }
}
