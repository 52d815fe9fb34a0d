package com.obrario.libplayer.controller;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Interface definition for a callback to be invoked when playback of
 * a media source has completed.
 */
public interface OnCompletionListener {
	/**
	 * Called when the end of a media source has been reached during playback.
	 *
	 * @param mp the MediaPlayer that reached the end of the file
	 */
	void onCompletion(IMediaPlayer mp);
}
