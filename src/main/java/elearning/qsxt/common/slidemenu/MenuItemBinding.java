/*
 * Pairs one menu view id with the listener that handles its clicks.
 */
package elearning.qsxt.common.slidemenu;

class MenuItemBinding {
    final int menuId;
    final MenuItemClickListener listener;

    public MenuItemBinding(int menuId, MenuItemClickListener listener) {
        this.menuId = menuId;
        this.listener = listener;
    }
}
