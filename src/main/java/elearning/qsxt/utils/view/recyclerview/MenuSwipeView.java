/*
 * LinearLayout that holds a row's menu buttons. After bindMenu, each direct child sends clicks to
 * one shared listener, which reports the menu, the holder's current adapter position and the
 * clicked view id to the MenuItemClickListener, but only while the menu is open.
 */
package elearning.qsxt.utils.view.recyclerview;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import elearning.qsxt.utils.view.recyclerview.menuinterface.MenuSwitch;
import elearning.qsxt.utils.view.recyclerview.menuinterface.MenuItemClickListener;

public class MenuSwipeView extends LinearLayout {

    private Context context;
    private RecyclerView.ViewHolder viewHolder;
    private MenuItemClickListener menuItemClickListener;
    private MenuSwitch swipeMenu;

    /**
     * The adapter position is read at click time, so it follows moves made since binding. It can
     * be RecyclerView.NO_POSITION for a row being removed.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (menuItemClickListener != null && swipeMenu != null && swipeMenu.isMenuOpen()) {
                menuItemClickListener.onItemClick(swipeMenu, viewHolder.getAdapterPosition(), v.getId());
            }
        }
    };

    public MenuSwipeView(Context context) {
        this(context,null);
    }

    public MenuSwipeView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MenuSwipeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    /**
     * Ties the menu to its row; called once the menu layout has been inflated into this view.
     */
    public void bindMenu(MenuSwitch swipeMenu, RecyclerView.ViewHolder viewHolder, MenuItemClickListener menuItemClickListener) {
        this.swipeMenu = swipeMenu;
        this.viewHolder = viewHolder;
        this.menuItemClickListener = menuItemClickListener;
        // Only direct children present at bind time get the listener; nested views and children
        // added later are not wired.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(clickListener);
        }
    }
}
