/*
 * Supplies the menu for a swipe-revealed item, returned as an int.
 */
package elearning.qsxt.utils.view.recyclerview.menuinterface;

/**
 * 用于创建侧滑菜单类
 */

public interface MenuCreator {
    public int onCreateMenu();
}
