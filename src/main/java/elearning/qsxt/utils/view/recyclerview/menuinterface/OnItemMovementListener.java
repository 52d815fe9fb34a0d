/*
 * Supplies drag and swipe flags for each view holder, so each row can allow or block these
 * gestures.
 */
package elearning.qsxt.utils.view.recyclerview.menuinterface;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemMovementListener {
    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
