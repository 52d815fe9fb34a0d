package com.elnoren.reader.phone.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * hide() and show() only request new system UI flags. visible and the listener change later, in
 * the system's visibility callback, and only after initialize() has registered it.
 */
@TargetApi(11)
public class HoneycombFullScreenHelper extends LegacyFullScreenHelper {

    private boolean visible = true;

    protected HoneycombFullScreenHelper(Activity activity, View view, int flags) {
        super(activity, view, flags);
        // Example: flags = FLAG_HIDE_NAVIGATION (2) runs both blocks, because 2 & 6 != 0.
        // hideFlags then holds LOW_PROFILE, both FULLSCREEN flags and both HIDE_NAVIGATION flags,
        // and hiddenMask becomes HIDE_NAVIGATION. With flags = FLAG_HIDE_STATUS_BAR (1) only the
        // first block runs, and hiding hides the status bar and dims the navigation bar.
        if ((flags & (FLAG_HIDE_STATUS_BAR | FLAG_HIDE_NAVIGATION)) != 0) {
            showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if ((flags & FLAG_HIDE_ALL) != 0) {
            showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            hiddenMask = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }


    @Override
    public void initialize() {
        // Replaces the inherited initialize(), so the legacy window layout flags are not applied
        // here.
        view.setOnSystemUiVisibilityChangeListener(uiVisibilityListener);
    }

    private View.OnSystemUiVisibilityChangeListener uiVisibilityListener =
        new View.OnSystemUiVisibilityChangeListener() {
            public void onSystemUiVisibilityChange(int vis) {
                // UI counts as hidden only while a hiddenMask bit is reported. Anything else
                // reapplies showFlags, so bars the system brings back also restore the shown
                // layout.
                if ((hiddenMask & vis) != 0) {
                    if (Build.VERSION.SDK_INT < 16) {
                        // below API 16 the action bar and window flags are switched by hand
                        activity.getActionBar().hide();
                        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    listener.onVisibilityChanged(false);
                    visible = false;
                } else {
                    view.setSystemUiVisibility(showFlags);
                    if (Build.VERSION.SDK_INT < 16) {
                        activity.getActionBar().show();
                        activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    listener.onVisibilityChanged(true);
                    visible = true;
                }
            }
        };

    /**
     * Field initializers run before the constructor body, so the constructor ORs onto these
     * defaults.
     */
    private int showFlags = 0;
    private int hideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
    private int hiddenMask = View.SYSTEM_UI_FLAG_LOW_PROFILE;

    @Override
    public void hide() {
        view.setSystemUiVisibility(hideFlags);
    }

    @Override
    public void show() {
        view.setSystemUiVisibility(showFlags);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

}
