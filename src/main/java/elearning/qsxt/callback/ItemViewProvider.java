/*
 * Gives access to an item's view and lets callers set or read its position.
 */
package elearning.qsxt.callback;

import android.view.View;

public interface ItemViewProvider {

    View getItemView();

    void selectPosition(int position);

    int getPosition();
}
