/*
 * Sets out a common way to hide and show the system bars and chooses an implementation by platform
 * level. create returns the Honeycomb variant on API 11 and above and the legacy variant
 * otherwise. Callers create a helper, call initialize, and then use hide, show or toggle.
 * Visibility changes reach a single listener field that never holds null.
 */
package com.elnoren.reader.phone.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public abstract class FullScreenHelper {

    public static final int FLAG_HIDE_STATUS_BAR = 1;
    public static final int FLAG_HIDE_NAVIGATION = 2;
    /**
     * Subclasses test flags with a bitwise AND, so this value also matches every test for bit 2.
     */
    public static final int FLAG_HIDE_ALL = 6;

    public interface FullScreenListener {
        public void onVisibilityChanged(boolean visible);
    }

    private static FullScreenListener NO_OP_LISTENER = new FullScreenListener() {
        @Override
        public void onVisibilityChanged(boolean visible) {
        }
    };

    protected FullScreenListener listener = NO_OP_LISTENER;

    protected Activity activity;
    protected View view;
    protected int flags;

    protected FullScreenHelper(Activity activity, View view, int flags) {
        this.activity = activity;
        this.view = view;
        this.flags = flags;
    }

    public static FullScreenHelper create(Activity activity, View view, int flags) {
        return Build.VERSION.SDK_INT >= 11
                ? new HoneycombFullScreenHelper(activity, view, flags)
                : new LegacyFullScreenHelper(activity, view, flags);
    }

    public void toggle() {
        if (isVisible()) hide();
        else show();
    }

    public abstract void initialize();
    public abstract boolean isVisible();
    public abstract void hide();
    public abstract void show();

    public void setListener(FullScreenListener listener) {
        // Replacing null with the no-op listener lets subclasses call listener.onVisibilityChanged
        // without null checks.
        this.listener = (listener != null) ? listener : NO_OP_LISTENER;
    }
}
