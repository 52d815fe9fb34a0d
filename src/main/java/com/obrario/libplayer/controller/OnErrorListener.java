package com.obrario.libplayer.controller;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Interface definition of a callback to be invoked to communicate an
 * error of the media or its playback.
 */
public interface OnErrorListener {
    /**
     * Called to indicate an error.
     *
     * @param mp the MediaPlayer the error pertains to
     * @param what the type of error that has occurred
     * @param extra an extra code, specific to the error.
     * @return True if the method handled the error, false if it didn't.
     */
    boolean onError(IMediaPlayer mp, int what, int extra);
}
