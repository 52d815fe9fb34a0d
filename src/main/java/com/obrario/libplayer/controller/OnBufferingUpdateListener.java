package com.obrario.libplayer.controller;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Interface definition for a callback to be invoked indicating buffering
 * status of a media resource.
 */
public interface OnBufferingUpdateListener {
	/**
	 * Called to update status in buffering a media stream.
	 *
	 * @param mp the MediaPlayer the update pertains to
	 * @param percent the percentage of the content that has been
	 *                buffered
	 */
	void onBufferingUpdate(IMediaPlayer mp, int percent);
}
