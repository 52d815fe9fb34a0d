/*
 * Holds a pending list, which callers fill through the live reference that getPendingItems
 * returns, and a displayed list that only commitPending changes.
 */
package elearning.qsxt.ui.list;

import java.util.ArrayList;
import java.util.List;

public class DualListAdapter<T> {
    private List<T> displayedItems = new ArrayList<>();

    private List<T> pendingItems = new ArrayList<>();

    /**
     * 用待展示列表替换显示列表
     */
    public void commitPending() {
        // Copies the elements, so pending edits reach the displayed list only at the next commit.
        this.displayedItems.clear();
        this.displayedItems.addAll(pendingItems);
    }

    public List<T> getPendingItems() {
        return pendingItems;
    }

    public int getPendingCount() {
        return pendingItems.size();
    }

    public int getDisplayedCount() {
        return displayedItems.size();
    }
}
