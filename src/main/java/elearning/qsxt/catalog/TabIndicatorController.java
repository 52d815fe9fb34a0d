/*
 * Keeps indicator tabs in step with sections laid out in a scrolling container. Each added item is
 * given its index as its tab position. syncScroll picks the tab from where the items sit on screen
 * against a fixed offset line. selectItem with scroll set to true moves the container so that the
 * chosen item's top lands on that line. While that programmatic scroll runs, a flag makes
 * syncScroll return early.
 */
package elearning.qsxt.catalog;

import android.view.View;

import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.qsxt.callback.ItemViewProvider;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;

/**
 * Keeps the indicator selection in sync with the scroll position of the items.
 */
public class TabIndicatorController {

    /**
     * Screen Y of the line a section must pass to become current. It defaults to 131dp.
     */
    private int offset;

    private View container;
    private FragmentContainerHelper indicator;

    private int selectedIndex = 0;

    private boolean scrolling;

    private List<ItemViewProvider> items = new ArrayList<>();

    public int getOffset() {
        return offset;
    }

    public TabIndicatorController(FragmentContainerHelper indicator, View container) {
        this(indicator, container, DensityUtil.dp2px(131));
    }

    public void addItem(ItemViewProvider itemViewProvider) {
        itemViewProvider.selectPosition(this.items.size());
        this.items.add(itemViewProvider);
    }

    public void syncScroll() {
        if (scrolling) {
            return;
        }
        for (ItemViewProvider item : items) {
            // Uses the first item, in add order, whose top is on screen below y 0.
            int top = getTopOnScreen(item.getItemView());
            if (top > 0) {
                // Example: with offset 300, an item at position 2 with top 250 selects tab 2, and
                // a top of 400 selects tab 1. For position 0 this gives -1, which the indicator
                // shows as tab 0.
                if (top < offset) {
                    selectItem(item.getPosition(), false);
                } else {
                    selectItem(item.getPosition() - 1, false);
                }
                break;
            }
        }
    }

    public TabIndicatorController(FragmentContainerHelper indicator, View container, int offset) {
        this.indicator = indicator;
        this.container = container;
        this.offset = offset;
    }

    public int getScrollOffset(int index) {
        // An index past the end gives 0, so no scroll happens.
        if (index > items.size() - 1) {
            return 0;
        }
        return getTopOnScreen(items.get(index).getItemView()) - offset;
    }

    private int getTopOnScreen(View view) {
        // A missing view reads as top 0, which syncScroll treats as not on screen.
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            return location[1];
        }
        return 0;
    }

    public void selectItem(int index, boolean scroll) {
        // Without scroll, the tab is changed only when the index differs and a container exists.
        // With scroll, it always runs and scrolls.
        if (scroll || (selectedIndex != index && container != null)) {
            indicator.handlePageSelected(index < 0 ? 0 : index);
            selectedIndex = index;
            if (scroll) {
                // syncScroll calls made while scrollBy runs return early, so the chosen tab is not
                // replaced mid-scroll.
                scrolling = true;
                container.scrollBy(0, getScrollOffset(selectedIndex));
                scrolling = false;
            }
        }
    }
}
