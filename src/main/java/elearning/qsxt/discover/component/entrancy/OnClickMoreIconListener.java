/*
 * Single-method callback that the entrance adapter uses to open the full category list.
 */
package elearning.qsxt.discover.component.entrancy;

public interface OnClickMoreIconListener {

  void onClickMore();
}
