/*
 * Lets the caller decide which rows stick: the layout and view-type arguments go to
 * StickyItemDecoration unchanged. Each sticky-position query is answered by the supplied
 * StickyChecker from the adapter position alone, ignoring the RecyclerView.
 */
package elearning.qsxt.mine.studymanifest;

import androidx.recyclerview.widget.RecyclerView;

import elearning.qsxt.discover.view.StickyItemDecoration;

public class StickyHeaderDecoration extends StickyItemDecoration {

  private final StickyChecker checker;

  public StickyHeaderDecoration(int headerLayout, int headerViewTypeStart, int headerType,
      StickyChecker checker) {
    super(headerLayout, headerViewTypeStart, headerType);
    this.checker = checker;
  }

  @Override
  public boolean isStickyPosition(int position, RecyclerView parent) {
    return checker.isSticky(position);
  }

  public interface StickyChecker {

    boolean isSticky(int pos);
  }
}
