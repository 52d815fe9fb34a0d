package elearning.qsxt.utils.view.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import elearning.qsxt.utils.view.recyclerview.menu.SwipeMenuCreator;
import elearning.qsxt.utils.view.recyclerview.menu.SwipeMenuItemClickListener;

/**
 * MenuSwipeRecyclerView.setAdapter hands these adapters its menu creator and item click listener.
 */
public abstract class MenuSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setMenuItemClickListener(SwipeMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }
}
