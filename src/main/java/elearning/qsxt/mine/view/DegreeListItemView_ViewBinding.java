/*
 * Connects DegreeListItemView to its inflated layout: it fills the school name field and makes
 * each of the three rows call target.click with the tapped view, so click can switch on that
 * view's id. It keeps the row views so that unbind can remove their listeners and clear the field.
 * unbind works once per binding; a second call throws.
 */
package elearning.qsxt.mine.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class DegreeListItemView_ViewBinding implements Unbinder {
  private DegreeListItemView target;

  private View newsView;

  private View courseScoreView;

  private View topicsView;

  public DegreeListItemView_ViewBinding(final DegreeListItemView target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the layout lacks the id, so a missing view fails at bind time
    // rather than at first use.
    target.schoolNameTv = Utils.findRequiredViewAsType(source, R.id.schoolNameTv, "field 'schoolNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.newsRl, "method 'click'");
    newsView = view;
    // ButterKnife's debouncing listener ignores a second tap that arrives in the same burst, so a
    // quick double tap starts the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.courseScoreRl, "method 'click'");
    courseScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topicsRl, "method 'click'");
    topicsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DegreeListItemView target = this.target;
    // target is cleared first, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.schoolNameTv = null;

    newsView.setOnClickListener(null);
    newsView = null;
    courseScoreView.setOnClickListener(null);
    courseScoreView = null;
    topicsView.setOnClickListener(null);
    topicsView = null;

  }
}
