/*
 * Receives the row's adapter position and the clicked child view.
 */
package elearning.qsxt.common.swipe;

import android.view.View;

public interface ItemChildClickListener {
    void onItemChildClick(int position, View view);
}
