/*
 * Finds the fragment's one text view by id and stores it in name. It sends debounced clicks on
 * that view to onListItemClicked. unbind undoes both and may run only once.
 */
package elearning.qsxt.quiz.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class DEnglishQuizDetailListFragment_ViewBinding implements Unbinder {
  private DEnglishQuizDetailListFragment target;

  private View nameClickView;

  public DEnglishQuizDetailListFragment_ViewBinding(DEnglishQuizDetailListFragment target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing from the inflated layout; the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_english_practice, "field 'name' and method 'onListItemClicked'");
    target.name = Utils.castView(view, R.id.tv_english_practice, "field 'name'", TextView.class);
    // Kept so unbind can still detach the listener after target.name has been cleared.
    nameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListItemClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DEnglishQuizDetailListFragment target = this.target;
    // target is nulled on the first call, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;

    nameClickView.setOnClickListener(null);
    nameClickView = null;
  }
}
