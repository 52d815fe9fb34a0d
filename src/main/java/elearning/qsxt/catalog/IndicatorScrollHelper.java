/*
 * Keeps a header tab bar in sync with a second copy of the tabs that sits inside the scrolling
 * content. It shows the header bar's parent once the in-content copy scrolls up to the header
 * height, and hides it again when the copy moves down. While pinned, it remembers each page's
 * scroll Y so that switching tabs can return to the old place. Call bindPinnedIndicator first,
 * updatePinnedVisibility on every scroll, onPageChanged when the tab changes, then restoreScroll
 * for the new page.
 */
package elearning.qsxt.catalog;

import android.view.View;

import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.CApplication;

import java.util.HashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.FragmentContainerHelper;

/**
 * Helper utility for tab-like scrolling behaviour.
 */
public class IndicatorScrollHelper {

    private View scrollView;
    private MagicIndicator headerIndicator;
    private MagicIndicator pinnedIndicator;
    private int headerHeight;

    private FragmentContainerHelper navigator;
    /**
     * Keys are page positions turned into strings. Values are the scroll Y saved when leaving that
     * page.
     */
    private Map<String, Integer> scrollPositions = new HashMap<>();

    /**
     * -1 means no page has been selected yet. In that state onPageChanged saves nothing and
     * restoreScroll does nothing.
     */
    private int currentPosition = -1;

    public IndicatorScrollHelper(View scrollView, MagicIndicator headerIndicator) {
        // The default header height is the status bar height plus 44dp, the screen Y at which the
        // in-content tabs count as pinned.
        this(DisplayUtil.getStatusBarHeight(CApplication.getAppContext()) + DensityUtil.dp2px(44), scrollView, headerIndicator);
    }

    public MagicIndicator getHeaderIndicator() {
        return headerIndicator;
    }

    public void onPageSelected(int position) {
        this.currentPosition = position;
        if (navigator != null) {
            navigator.handlePageSelected(position);
        }
    }

    public void onPageChanged(int newPosition) {
        if (currentPosition != -1) {
            // Saves the scroll of the page being left before the position is replaced.
            scrollPositions.put(String.valueOf(currentPosition), scrollView.getScrollY());
            if (navigator != null) {
                navigator.handlePageSelected(newPosition);
            }
        }
        currentPosition = newPosition;
    }

    public IndicatorScrollHelper(int headerHeight, View scrollView, MagicIndicator headerIndicator) {
        this.headerHeight = headerHeight;
        this.scrollView = scrollView;
        this.headerIndicator = headerIndicator;
    }

    /**
     * The navigator is created only when a header indicator exists. Without it, page selections
     * are not mirrored and restoreScroll never runs.
     */
    public void bindPinnedIndicator(MagicIndicator pinnedIndicator) {
        this.pinnedIndicator = pinnedIndicator;
        if (this.headerIndicator != null) {
            navigator = new FragmentContainerHelper();
            navigator.attachMagicIndicator(headerIndicator);
        }
    }

    /**
     * Show / hide main indicator.
     */
    public void updatePinnedVisibility() {
        if (headerIndicator != null && pinnedIndicator != null) {
            int top = getPinnedTopOnScreen();
            // A top of zero or less, for example when the tabs are scrolled above the screen,
            // leaves the visibility as it is.
            if (top > 0) {
                View view = (View) headerIndicator.getParent();
                // Example: with headerHeight 200, a top of 180 pins the header and a top of 260
                // hides it.
                boolean pinned = top - headerHeight <= 0;
                if (pinned) {
                    if (view.getVisibility() == View.INVISIBLE) {
                        view.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (view.getVisibility() == View.VISIBLE) {
                        view.setVisibility(View.INVISIBLE);
                        // Unpinning drops every saved position. A later restore then falls back to
                        // aligning the in-content tabs with the header.
                        scrollPositions.clear();
                    }
                }
            }
        }
    }

    private int getPinnedTopOnScreen() {
        int[] location = new int[2];
        pinnedIndicator.getLocationOnScreen(location);
        return location[1];
    }

    public void restoreScroll(int position) {
        if(currentPosition == -1){
            return;
        }
        if (headerIndicator != null && pinnedIndicator != null &&
                navigator != null && scrollView != null) {
            // A visible header parent is the signal that the tabs are pinned. When they are not
            // pinned, the scroll is left alone.
            boolean pinned = ((View) headerIndicator.getParent()).getVisibility() == View.VISIBLE;
            if (pinned) {
                Integer scroll = scrollPositions.get(String.valueOf(position));
                // A saved value of 0 counts the same as no saved value.
                if (scroll != null && scroll != 0) {
                    scrollView.scrollTo(0, scroll);
                } else {
                    // Scrolls by just enough to bring the in-content tabs to the header line.
                    // Example: top 500 and headerHeight 200 scroll by 300.
                    scrollView.scrollBy(0, getPinnedTopOnScreen() - headerHeight);
                }
            }
        }
    }
}
