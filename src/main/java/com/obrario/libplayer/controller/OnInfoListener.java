package com.obrario.libplayer.controller;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 *
 * Interface definition for a callback to be invoked to communicate some
 * info and/or warning about the media or its playback.
 */
public interface OnInfoListener {
    /**
     * Called to indicate an info or a warning.
     *
     * @param mp the MediaPlayer the info pertains to.
     * @param what the type of info or warning.
     * @param extra an extra code, specific to the info.
     * @return True if the method handled the info, false if it didn't.
     */
    boolean onInfo(IMediaPlayer mp, int what, int extra);
}
