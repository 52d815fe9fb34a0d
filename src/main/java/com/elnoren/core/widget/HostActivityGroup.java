/*
 * Hosts embedded activities in one screen and passes their views to a GLViewSwitcher for
 * switching. showNext and showPrevious start the activity named by id through the local activity
 * manager, take its window's decor view and hand it to the switcher with an optional listener,
 * returning the switcher's result. onCreate must run before any switch so the switcher field is
 * set, and pause and resume are forwarded to the switcher.
 */
package com.elnoren.core.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.elnoren.core.DefaultActivityGroup;
import com.elnoren.core.ResourceUtil;

public class HostActivityGroup extends DefaultActivityGroup {
    private GLViewSwitcher glViewSwitcher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The layout must hold a GLViewSwitcher with the resource id "glView"; otherwise the cast
        // fails.
        glViewSwitcher = (GLViewSwitcher)view(ResourceUtil.getResId(this, "id", "glView"));
    }
    /**
     * Subclasses may return another layout, which still needs the "glView" view.
     */
    protected int getLayoutId(){
        return ResourceUtil.getResId(this, "layout", "tab_host_activity");
    }

    public boolean showNext(String id, Intent intent){
        return showNext(id, intent, null);
    }
    public boolean showNext(String id, Intent intent, GLViewSwitcher.ViewSwitchListener listener){
        return glViewSwitcher.showNext(getActivityView(id, intent), listener);
    }
    public boolean showPrevious(String id, Intent intent){
        return showPrevious(id, intent, null);
    }
    public boolean showPrevious(String id, Intent intent, GLViewSwitcher.ViewSwitchListener listener){
        return glViewSwitcher.showPrevious(getActivityView(id, intent), listener);
    }

    /**
     * The hooks bracket startActivity, so the activity is started before the switcher decides
     * whether to show it.
     */
    private View getActivityView(String id, Intent intent){
        onBeforeChange();
        Window window = getLocalActivityManager().startActivity(id, intent);
        onAfterChanged();
        return window.getDecorView();
    }
    /**当在切换activity之前调用*/
    protected void onBeforeChange(){};
    /**当在切换activity之后调用*/
    protected void onAfterChanged(){};
    @Override
    protected void onPause() {
        super.onPause();
        glViewSwitcher.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glViewSwitcher.onResume();
    }
}
