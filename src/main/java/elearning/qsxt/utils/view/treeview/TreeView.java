/*
 * Scrollable catalog tree whose rows are views added to one vertical LinearLayout, stacked in the
 * order they are added.
 */
package elearning.qsxt.utils.view.treeview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 可滚动的目录树：适配器把每个显示的节点行加入 getContainer()，由上到下排列。
 */
public class TreeView extends ScrollView {

    private final LinearLayout container;

    public TreeView(Context context) {
        super(context);
        // A ScrollView takes a single child, so all rows go into this container, which grows with
        // its content.
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public LinearLayout getContainer() {
        return container;
    }
}
