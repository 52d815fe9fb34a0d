/*
 * Opens, closes or queries the swipe menu, either the current one or one at a given position.
 */
package elearning.qsxt.utils.view.recyclerview.menuinterface;

/**
 * 用于对指定位置的侧滑菜单进行开关操作
 */

public interface MenuSwitch {
    public void openMenu();
    public void closeMenu();
    public void closeMenu(int position);

    public void openMenu(int position);

    public boolean isMenuOpen();
}
