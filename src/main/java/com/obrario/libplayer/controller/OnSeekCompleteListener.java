package com.obrario.libplayer.controller;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Interface definition of a callback to be invoked indicating the completion
 * of a seek operation.
 */
public interface OnSeekCompleteListener {
	/**
	 * Called to indicate the completion of a seek operation.
	 *
	 * @param mp the MediaPlayer that issued the seek operation
	 */
	void onSeekComplete(IMediaPlayer mp);
}
