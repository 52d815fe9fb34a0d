/*
 * Connects the hint TextView of a BaseVideoPlayerView: the constructor looks up
 * R.id.change_progress in the source view and assigns it to mChangeProgressMsg, failing if it is
 * missing or not a TextView.
 */
package com.obrario.video.view.content;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libplayer.R;

public class BaseVideoPlayerView_ViewBinding implements Unbinder {
    private BaseVideoPlayerView target;

    public BaseVideoPlayerView_ViewBinding(BaseVideoPlayerView target, View source) {
        this.target = target;

        target.mChangeProgressMsg = Utils.findRequiredViewAsType(source, R.id.change_progress, "field 'mChangeProgressMsg'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseVideoPlayerView target = this.target;
        // Unbinding works once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChangeProgressMsg = null;
    }
}
