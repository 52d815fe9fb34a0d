/*
 * Looks up the fragment's expandable list by id, failing if it is missing or of another type, and
 * clears it on unbind. A second unbind throws.
 */
package elearning.qsxt.course.boutique.denglish.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WordFragment_ViewBinding implements Unbinder {
  private WordFragment target;

  public WordFragment_ViewBinding(WordFragment target, View source) {
    this.target = target;

    target.mWeekWordListView = Utils.findRequiredViewAsType(source, 2131298618, "field 'mWeekWordListView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    WordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeekWordListView = null;
  }
}
