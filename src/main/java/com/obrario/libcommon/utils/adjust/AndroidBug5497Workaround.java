/*
 * Resizes the first child of an activity's content frame so the layout shrinks when the soft
 * keyboard takes part of the window and returns to its first height when it leaves. The
 * constructor fetches that child right away, so it must run after setContentView. It then
 * registers a global layout listener. On the first callback the listener records the child's
 * starting height. On every callback it compares the visible window height with the last height it
 * saw and rewrites the child's layout height when the two differ.
 */
package com.obrario.libcommon.utils.adjust;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.obrario.libcommon.utils.DisplayUtil;

/**
 * 修复输入框被软键盘遮挡
 * <ol type="1">
 * <li>onCreate中加入 assistActivity(this)（在setContentView之后）；</li>
 * </ol>
 */
public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity(Activity activity) {
        // The new instance is not stored anywhere; it stays reachable because its anonymous
        // listener, which refers back to it, is registered on the view tree.
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    private int contentHeight;
    private boolean isfirst = true;
    private int statusBarHeight;

    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        statusBarHeight = DisplayUtil.getStatusBarHeight(activity);
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isfirst) {
                            // The height from the first layout pass is the value the child is set
                            // back to whenever the keyboard is judged hidden.
                            contentHeight = mChildOfContent.getHeight();
                            isfirst = false;
                        }
                        possiblyResizeChildOfContent();
                    }
                });
        // Both casts require android.R.id.content to be a FrameLayout, which makes its child's
        // params FrameLayout.LayoutParams.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private int usableHeightPrevious;

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first callback always resizes. Skipping
        // unchanged heights stops the requestLayout below from setting off endless resizes.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: root 2000, visible 1200 gives a difference of 800, which is more than 500,
            // so the height becomes 1200 plus the status bar height. A difference of 400 would
            // restore contentHeight.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference + statusBarHeight;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = contentHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Height of the window area not covered by system decorations such as the keyboard.
        return (r.bottom - r.top);
    }
}
