/*
 * Fills a horizontal LinearLayout with a tab row built from an adapter. When there is more than
 * one tab, each tab but the last is followed by a spacer and an arrow, and the last tab is
 * preceded by its arrow. Setting an IndicatorAdapter builds the row at once, then selects tab 0
 * and calls the selection hook.
 */
package elearning.qsxt.utils.view.Indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 导航栏指示器
 */
public class TabIndicator extends LinearLayout {
    private int count;
    private IndicatorAdapter adapter;

    public TabIndicator(Context context) {
        super(context);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void buildTabs() {
        count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // For three tabs the children are tab 0, spacer, arrow 0, tab 1, spacer, arrow 1,
            // arrow 2, tab 2.
            if (i == count - 1 && count != 1) {
                addView(adapter.createArrow(getContext(), i));
            }
            addView(adapter.createTab(getContext(), i));
            if (i != count - 1 && count != 1) {
                addView(adapter.createSpacer(getContext()));
                addView(adapter.createArrow(getContext(), i));
            }
        }
        adapter.selectTab(0);
        adapter.onTabSelected(0);
    }

    /**
     * Each call appends a new set of children without removing the earlier ones.
     */
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        buildTabs();
    }

    /**
     * Same row for the other adapter: title, spacer and corner image per tab, the last tab's
     * corner image before its title. Tab 0 starts selected.
     */
    public void setAdapter(TabIndicatorAdapter adapter) {
        count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            if (i == count - 1 && count != 1) {
                addView(adapter.getRoundAngle(getContext(), i));
            }
            addView(adapter.getTitleView(getContext(), i));
            if (i != count - 1 && count != 1) {
                addView(adapter.getNullView(getContext()));
                addView(adapter.getRoundAngle(getContext(), i));
            }
        }
        if (count > 0) {
            adapter.setSelected(0);
        }
    }

}
