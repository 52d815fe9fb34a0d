/*
 * Wraps a full-width, wrap-content RecyclerView inside a FrameLayout, with a vertical
 * LinearLayoutManager and 4dp top and bottom padding, and lets callers supply only the adapter and
 * an item decoration.
 */
package elearning.qsxt.discover.component.resourceblock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.view.refresh.utils.DensityUtil;

public class ScrollResourceBlockItemView extends FrameLayout {

    private RecyclerView recyclerView;

    public ScrollResourceBlockItemView(Context context) {
        this(context, null);
    }

    public ScrollResourceBlockItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollResourceBlockItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        recyclerView = new RecyclerView(context);
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // With nested scrolling off, the list does not pass its scroll deltas to a
        // nested-scrolling parent, so an enclosing scroll view handles the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setPadding(0,
                DensityUtil.dp2px(context, 4),
                0,
                DensityUtil.dp2px(context, 4));

        // A LinearLayoutManager built with only a context lays items out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        int count = recyclerView.getItemDecorationCount();
        for (int i = 0; i < count; i++) {
            recyclerView.removeItemDecorationAt(i);
        }
        recyclerView.addItemDecoration(itemDecoration);
    }
}
