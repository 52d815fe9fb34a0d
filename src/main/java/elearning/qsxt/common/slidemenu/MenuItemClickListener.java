package elearning.qsxt.common.slidemenu;

import android.view.View;

/**
 * The position is read on click and can be RecyclerView.NO_POSITION.
 */
public interface MenuItemClickListener {
    /**
     * Fired when a menu item is clicked
     *
     * @param view     The clicked menu view
     * @param position The position of the item in the adapter
     */
    void onMenuItemClick(View view, int position);
}
