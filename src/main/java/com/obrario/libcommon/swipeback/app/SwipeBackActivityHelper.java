/*
 * Sets up swipe-back for one Activity in two lifecycle steps. onActivityCreate clears the window
 * and decor backgrounds and builds the layout. onPostCreate then moves the page content into that
 * layout.
 */
package com.obrario.libcommon.swipeback.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.obrario.libcommon.swipeback.SwipeBackLayout;
import com.obrario.libcommon.swipeback.SwipeBackUtils;

/**
 * 为 Activity 装上 SwipeBackLayout：onCreate 时准备，onPostCreate 时把页面内容移入
 */
public class SwipeBackActivityHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        SwipeBackUtils.init();
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        // onActivityCreate must have run first, or swipeBackLayout is still null.
        swipeBackLayout.attachToActivity(activity);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Returns null before onActivityCreate; otherwise it searches the layout's view tree.
        return swipeBackLayout == null ? null : (T) swipeBackLayout.findViewById(id);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
