package com.obrario.libplayer.controller;

/**
 * Interface definition of a callback to be invoked when the video size is
 * first known or updated
 */
public interface OnVideoSizeChangedListener {
    /**
     * Receives only the dimensions, not the player, unlike the sibling listeners.
     */
    void onVideoSizeChanged(int width, int height);
}
