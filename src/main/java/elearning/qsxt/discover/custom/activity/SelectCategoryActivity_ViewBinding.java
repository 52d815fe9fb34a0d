/*
 * Connects SelectCategoryActivity's two lists, tip and save button to views in its layout. Clicks
 * on the save button and the cancel view go to onViewClicked. The constructor looks up all five
 * views and throws if any is missing. unbind nulls the activity's fields and detaches both click
 * listeners, and may be called only once. The cancel view has a click handler but no field on the
 * activity.
 */
package elearning.qsxt.discover.custom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class SelectCategoryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SelectCategoryActivity target;

  private View saveCategoryBtnView;

  /**
   * Held only so unbind can remove its listener. The activity keeps no reference to this view.
   */
  private View cancelView;

  public SelectCategoryActivity_ViewBinding(final SelectCategoryActivity target, View source) {
    this.target = target;

    View view;
    target.selectedCategoryListView = Utils.findRequiredViewAsType(source, R.id.selectedCategoryListView, "field 'selectedCategoryListView'", RecyclerView.class);
    target.candidateCategoryGridView = Utils.findRequiredViewAsType(source, R.id.candidateCategoryGridView, "field 'candidateCategoryGridView'", RecyclerView.class);
    target.selectCategoryTip = Utils.findRequiredViewAsType(source, R.id.selectCategoryTip, "field 'selectCategoryTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.saveCategoryBtn, "field 'saveCategoryBtn' and method 'onViewClicked'");
    target.saveCategoryBtn = Utils.castView(view, R.id.saveCategoryBtn, "field 'saveCategoryBtn'", ImageView.class);
    saveCategoryBtnView = view;
    // Rapid repeat taps on save are dropped before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Looked up only for its click handler. It is neither cast nor stored on the activity.
    view = Utils.findRequiredView(source, R.id.cancelView, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SelectCategoryActivity target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedCategoryListView = null;
    target.candidateCategoryGridView = null;
    target.selectCategoryTip = null;
    target.saveCategoryBtn = null;

    // Removing the listeners drops the anonymous classes' reference to the activity.
    saveCategoryBtnView.setOnClickListener(null);
    saveCategoryBtnView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
