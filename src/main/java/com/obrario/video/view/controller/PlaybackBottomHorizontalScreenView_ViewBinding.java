/*
 * Extends the base bottom-bar binding for the landscape bar. The base constructor binds the shared
 * views first. Then the speed button and danmu switch are bound, with their debounced clicks sent
 * to clickView. unbind clears this class's views before handing over to the base.
 */
package com.obrario.video.view.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libplayer.R;

public class PlaybackBottomHorizontalScreenView_ViewBinding extends PlaybackBottomView_ViewBinding {
    private PlaybackBottomHorizontalScreenView target;

    private View speedBtnView;

    private View danMuSwitchView;

    public PlaybackBottomHorizontalScreenView_ViewBinding(final PlaybackBottomHorizontalScreenView target, View source) {
        super(target, source);

        // Keeps the target with its exact subclass type so unbind can clear the subclass fields.
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.speed_btn, "field 'mSpeedBtn' and method 'clickView'");
        target.mSpeedBtn = Utils.castView(view, R.id.speed_btn, "field 'mSpeedBtn'", TextView.class);
        speedBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.danmu_switch, "field 'mDanMuSwitch' and method 'clickView'");
        target.mDanMuSwitch = Utils.castView(view, R.id.danmu_switch, "field 'mDanMuSwitch'", ImageView.class);
        danMuSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        PlaybackBottomHorizontalScreenView target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSpeedBtn = null;
        target.mDanMuSwitch = null;

        speedBtnView.setOnClickListener(null);
        speedBtnView = null;
        danMuSwitchView.setOnClickListener(null);
        danMuSwitchView = null;

        // The base bindings are released last, after this class's own views.
        super.unbind();
    }
}
