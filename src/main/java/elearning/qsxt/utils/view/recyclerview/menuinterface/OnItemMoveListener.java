/*
 * Callback for items being dragged to a new position or swiped away.
 */
package elearning.qsxt.utils.view.recyclerview.menuinterface;

/**
 * Item侧滑/拖拽事件的监听
 */

public interface OnItemMoveListener {
    public boolean onItemMove(int fromPosition, int toPosition);

    public void onItemDismiss(int position);
}
