/*
 * Callback for a tapped swipe-menu entry with its item and menu positions.
 */
package elearning.qsxt.utils.view.recyclerview.menuinterface;

/**
 * 回调当点击侧滑菜单时监听点击的位置
 */

public interface MenuItemClickListener {

    public void onItemClick(MenuSwitch o, int position, int menuPosition);
}
