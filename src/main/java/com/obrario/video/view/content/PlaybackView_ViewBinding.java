/*
 * Butter Knife binding that sets PlaybackView's mVideoViewParent and mController from the source
 * view by id after the base binding runs, and clears them before the base unbind.
 * findRequiredViewAsType throws when an id is missing or the view is of another class.
 */
package com.obrario.video.view.content;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.obrario.libplayer.R;
import com.obrario.video.view.controller.MediaController;

public class PlaybackView_ViewBinding extends VideoPlayerView_ViewBinding {
    private PlaybackView target;

    public PlaybackView_ViewBinding(PlaybackView target, View source) {
        super(target, source);
        this.target = target;
        target.mVideoViewParent = Utils.findRequiredViewAsType(source, R.id.video_root_view, "field 'mVideoViewParent'", RelativeLayout.class);
        target.mController = Utils.findRequiredViewAsType(source, R.id.media_control, "field 'mController'", MediaController.class);
    }

    @Override
    public void unbind() {
        PlaybackView target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one sets target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mVideoViewParent = null;
        target.mController = null;
        super.unbind();
    }
}
