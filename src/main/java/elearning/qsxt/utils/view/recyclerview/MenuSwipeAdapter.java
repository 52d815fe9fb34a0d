/*
 * Base adapter that leaves the row content view and ViewHolder creation to subclasses, and can
 * wrap each row in a swipe layout that carries a menu. MenuSwipeRecyclerView.setAdapter passes in
 * its creator and click listener. Each onCreateViewHolder asks the creator for a menu layout: the
 * content goes into slide_menu_content, the menu layout is inflated into slide_menu_menu, and the
 * menu is then bound to the new holder.
 */
package elearning.qsxt.utils.view.recyclerview;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.view.recyclerview.menuinterface.MenuCreator;
import elearning.qsxt.utils.view.recyclerview.menuinterface.MenuItemClickListener;

public abstract class MenuSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private MenuCreator menuCreator;
    private MenuItemClickListener menuItemClickListener;

    public void setMenuCreator(MenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    /**
     * 创建item的内容视图
     */
    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    /**
     * 用item视图（有侧滑菜单时是包着内容视图的MenuSwipeLayout）创建ViewHolder
     */
    public abstract VH onCompatCreateViewHolder(View itemView, int viewType);

    /**
     * The creator's layout id (0 for none) is the swipe menu; with a menu the content view is
     * wrapped in a MenuSwipeLayout that slides the menu in from the right.
     */
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        // The creator is asked on each holder creation, so holders created before a creator is set
        // have no menu.
        int menuLayoutId = menuCreator == null ? 0 : menuCreator.onCreateMenu();
        if (menuLayoutId == 0) {
            return onCompatCreateViewHolder(contentView, viewType);
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot false leaves attaching the row to the RecyclerView itself.
        MenuSwipeLayout swipeLayout = (MenuSwipeLayout) inflater.inflate(R.layout.menu_swipe_item, parent, false);
        ((ViewGroup) swipeLayout.findViewById(R.id.slide_menu_content)).addView(contentView);
        MenuSwipeView menuView = (MenuSwipeView) swipeLayout.findViewById(R.id.slide_menu_menu);
        // attachToRoot true makes the menu's buttons children of menuView, which bindMenu then
        // walks to set click listeners.
        inflater.inflate(menuLayoutId, menuView, true);
        // The holder must exist before bindMenu, because menu clicks read its adapter position.
        VH holder = onCompatCreateViewHolder(swipeLayout, viewType);
        menuView.bindMenu(swipeLayout, holder, menuItemClickListener);
        return holder;
    }
}
