/*
 * Connects a PlayLiveBottomView's fields to views in its inflated layout. Clicks on the danmu
 * switch and the full-screen button are routed to onViewClicked. The constructor does all lookups
 * at once, and unbind reverses them and may run only once.
 */
package com.obrario.video.view.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libplayer.R;

public class PlayLiveBottomView_ViewBinding implements Unbinder {
    private PlayLiveBottomView target;

    private View danMuSwitchView;

    private View fullScreenBtnView;

    public PlayLiveBottomView_ViewBinding(final PlayLiveBottomView target, View source) {
        this.target = target;

        View view;
        // A required-view lookup throws an exception naming the quoted field when its id is absent
        // from the layout. A layout missing any of these four ids therefore fails construction.
        target.liveBottomContainer = Utils.findRequiredViewAsType(source, R.id.live_bottom_container, "field 'liveBottomContainer'", LinearLayout.class);
        target.mDanMuContainer = Utils.findRequiredViewAsType(source, R.id.danmu_container, "field 'mDanMuContainer'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.danmu_switch, "field 'danMuSwitch' and method 'onViewClicked'");
        target.danMuSwitch = Utils.castView(view, R.id.danmu_switch, "field 'danMuSwitch'", ImageView.class);
        // The clicked view is kept so unbind can detach its listener later.
        danMuSwitchView = view;
        // DebouncingOnClickListener drops clicks that arrive in rapid succession, so one tap toggles
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.full_screen_btn, "field 'fullScreenBtn' and method 'onViewClicked'");
        target.fullScreenBtn = Utils.castView(view, R.id.full_screen_btn, "field 'fullScreenBtn'", ImageView.class);
        fullScreenBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        PlayLiveBottomView target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields and listeners drops the references between the views and the target
        // in both directions.
        target.liveBottomContainer = null;
        target.mDanMuContainer = null;
        target.danMuSwitch = null;
        target.fullScreenBtn = null;

        danMuSwitchView.setOnClickListener(null);
        danMuSwitchView = null;
        fullScreenBtnView.setOnClickListener(null);
        fullScreenBtnView = null;
    }
}
