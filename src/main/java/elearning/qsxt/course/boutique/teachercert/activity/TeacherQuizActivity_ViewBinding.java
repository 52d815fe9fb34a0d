/*
 * Looks up the activity's refresh layout, grid, container, tab indicator and title views in the
 * source view by id and assigns them to its fields, failing if one is missing or of the wrong
 * type. The close view gets a debouncing click listener that calls closeClick. unbind nulls those
 * fields and removes the listener, and may run only once per binding.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.qsxt.utils.view.Indicator.TabIndicator;

public class TeacherQuizActivity_ViewBinding implements Unbinder {
  private TeacherQuizActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View closeView;

  public TeacherQuizActivity_ViewBinding(final TeacherQuizActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.mTabIndicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator, "field 'mTabIndicator'", TabIndicator.class);
    target.mDialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mDialogTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'closeClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeClick();
      }
    });
  }

  @Override
  public void unbind() {
    TeacherQuizActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.mContainer = null;
    target.mTabIndicator = null;
    target.mDialogTitle = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
