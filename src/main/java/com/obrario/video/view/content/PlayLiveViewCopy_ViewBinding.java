/*
 * Butter Knife binding that fills PlayLiveViewCopy's package-private view fields from the inflated
 * source view by id and clears them again on unbind. The superclass binding runs first in the
 * constructor and last in unbind, so the base fields are set before these and cleared after them.
 * findRequiredViewAsType throws when an id is missing or the view is of another class.
 */
package com.obrario.video.view.content;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.obrario.libplayer.R;
import com.obrario.libplayer.views.IjkVideoView;
import com.obrario.video.view.controller.PlayLiveBottomView;
import com.qiniu.droid.rtc.QNSurfaceView;

public class PlayLiveViewCopy_ViewBinding extends VideoPlayerView_ViewBinding {
    private PlayLiveViewCopy target;

    public PlayLiveViewCopy_ViewBinding(PlayLiveViewCopy target, View source) {
        super(target, source);
        this.target = target;
        // The lookup checks the class, so video_view in this layout must be an IjkVideoView.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", IjkVideoView.class);
        target.mVoiceVideoView = Utils.findRequiredViewAsType(source, R.id.qn_video_view, "field 'mVoiceVideoView'", QNSurfaceView.class);
        target.playLiveBottomView = Utils.findRequiredViewAsType(source, R.id.player_bottom_view, "field 'playLiveBottomView'", PlayLiveBottomView.class);
        target.danMuRealEditContainer = Utils.findRequiredViewAsType(source, R.id.danmu_real_edit_container, "field 'danMuRealEditContainer'", LinearLayout.class);
        target.danMuRealEdit = Utils.findRequiredViewAsType(source, R.id.danmu_real_edit, "field 'danMuRealEdit'", EditText.class);
        target.danMuText = Utils.findRequiredViewAsType(source, R.id.danmu_edit_text, "field 'danMuText'", TextView.class);
    }

    @Override
    public void unbind() {
        PlayLiveViewCopy target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one sets target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mVideoView = null;
        target.mVoiceVideoView = null;
        target.playLiveBottomView = null;
        target.danMuRealEditContainer = null;
        target.danMuRealEdit = null;
        target.danMuText = null;
        super.unbind();
    }
}
