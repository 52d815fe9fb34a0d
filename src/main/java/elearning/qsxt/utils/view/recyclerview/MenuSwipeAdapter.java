package elearning.qsxt.utils.view.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import elearning.qsxt.utils.view.recyclerview.menuinterface.MenuCreator;
import elearning.qsxt.utils.view.recyclerview.menuinterface.MenuItemClickListener;

/**
 * MenuSwipeRecyclerView.setAdapter hands these adapters its menu creator and item click listener.
 */
public abstract class MenuSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private MenuCreator menuCreator;
    private MenuItemClickListener menuItemClickListener;

    public void setMenuCreator(MenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }
}
