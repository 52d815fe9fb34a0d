/*
 * Shared row plumbing for both swipe adapters. It wraps each row in a swipeable container with a
 * content area and an action area, and wires stored child-click bindings onto row views. Adapters
 * collect bindings with addClickBindings and call attachClickBindings on every bind. Rows whose
 * view type isSwipeable rejects get no bindings.
 */
package elearning.qsxt.common.swipe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

import elearning.disposable.R;

import java.util.List;

class ItemViewHelper {
    /**
     * Throws when no id is given. The same listener is stored once per id, and repeated ids are
     * kept; the last one bound wins because setOnClickListener replaces the previous listener.
     */
    public static void addClickBindings(List<ClickBinding> clickBindings, ItemChildClickListener listener,int ...viewIds) {
        if (viewIds.length == 0) {
            throw new IllegalArgumentException("At least one id!");
        }
        for (int i : viewIds) {
            clickBindings.add(new ClickBinding(i, listener));
        }
    }

    private static <K extends BaseViewHolder> void bindClickBindings(List<ClickBinding> clickBindings, K holder) {
        for (final ClickBinding clickBinding : clickBindings) {
            final int viewId = clickBinding.viewId;
            final ItemChildClickListener listener = clickBinding.listener;
            // A null listener clears any earlier click listener on that view.
            if (listener == null) {
                holder.getView(viewId).setOnClickListener(null);
            } else {
                // The position is read at click time rather than bind time, so it follows moves
                // made after binding.
                holder.getView(viewId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onItemChildClick(holder.getAdapterPosition(), view);
                    }
                });
            }
        }
    }

    /**
     * Passing -404 for either argument skips that area. The action area is measured at its natural
     * size and its width fixed to that size. SwipeTouchListener reads this width to know how far a
     * row can open.
     */
    public static View createItemView(int viewType, int layoutRes, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swipeable, parent, false);
        if (viewType != -404) {
            ViewGroup content = view.findViewById(R.id.content);
            LayoutInflater.from(parent.getContext()).inflate(viewType, content, true);
        }
        if (layoutRes != -404) {
            ViewGroup action = view.findViewById(R.id.action);
            LayoutInflater.from(parent.getContext()).inflate(layoutRes, action, true);
            action.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.UNSPECIFIED);
            action.getLayoutParams().width = action.getMeasuredWidth();
        }
        return view;
    }

    public static <K extends BaseViewHolder, T> void attachClickBindings(List<ClickBinding> clickBindings, K holder) {
        boolean shouldChildViewOnClickListener = isSwipeable(holder);
        if (shouldChildViewOnClickListener) {
            bindClickBindings(clickBindings, holder);
        }
    }

    /**
     * Item view types 273, 546, 819 and 1365 count as not swipeable; every other type is
     * swipeable.
     */
    public static boolean isSwipeable(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getItemViewType() != 273 && viewHolder.getItemViewType() != 546
                && viewHolder.getItemViewType() != 819 && viewHolder.getItemViewType() != 1365;
    }
}
