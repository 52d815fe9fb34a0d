/*
 * Immutable pairing of a child view id with its click listener.
 */
package elearning.qsxt.common.swipe;

class ClickBinding {
    final int viewId;
    final ItemChildClickListener listener;

    public ClickBinding(int viewId, ItemChildClickListener listener) {
        this.viewId = viewId;
        this.listener = listener;
    }
}
