/*
 * Binds the portrait bar's full-screen button on top of the base binding and routes its debounced
 * clicks to clickView. unbind clears this button and then calls the base unbind.
 */
package com.obrario.video.view.controller;

import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libplayer.R;

public class PlaybackBottomVerticalScreenView_ViewBinding extends PlaybackBottomView_ViewBinding {
    private PlaybackBottomVerticalScreenView target;

    private View fullScreenButtonView;

    public PlaybackBottomVerticalScreenView_ViewBinding(final PlaybackBottomVerticalScreenView target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The lookup throws an exception naming fullScreenButton when the layout lacks the
        // full_screen id.
        view = Utils.findRequiredView(source, R.id.full_screen, "field 'fullScreenButton' and method 'clickView'");
        target.fullScreenButton = Utils.castView(view, R.id.full_screen, "field 'fullScreenButton'", ImageButton.class);
        fullScreenButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        PlaybackBottomVerticalScreenView target = this.target;
        // Throws on a second call, because target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fullScreenButton = null;

        fullScreenButtonView.setOnClickListener(null);
        fullScreenButtonView = null;

        // The base views are released after this class's button.
        super.unbind();
    }
}
