/*
 * Switches full screen on older platforms using window flags only. Each hide or show call updates
 * the visible state and notifies the listener at once, with no system callback involved.
 */
package com.elnoren.reader.phone.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class LegacyFullScreenHelper extends FullScreenHelper {

    private boolean visible = true;

    protected LegacyFullScreenHelper(Activity activity, View view, int flags) {
        super(activity, view, flags);
    }

    @Override
    public void initialize() {
        // The layout flags are set only when FLAG_HIDE_STATUS_BAR is absent. With flags 1,
        // initialize does nothing.
        if ((flags & FLAG_HIDE_STATUS_BAR) == 0) {
            // lay the window out over the whole screen
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void hide() {
        // FLAG_FULLSCREEN is changed only when bit 2 is set, which both FLAG_HIDE_NAVIGATION and
        // FLAG_HIDE_ALL carry. With flags 1, hide and show only notify the listener and record the
        // state.
        if ((flags & FLAG_HIDE_NAVIGATION) != 0) activity.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        listener.onVisibilityChanged(false);
        visible = false;
    }

    @Override
    public void show() {
        if ((flags & FLAG_HIDE_NAVIGATION) != 0) activity.getWindow()
                .setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        listener.onVisibilityChanged(true);
        visible = true;
    }

}
