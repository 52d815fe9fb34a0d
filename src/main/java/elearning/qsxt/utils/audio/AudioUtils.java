/*
 * One static helper that pauses a MediaPlayer without throwing.
 */
package elearning.qsxt.utils.audio;

import android.media.MediaPlayer;

/**
 * 音频播放辅助
 */
public class AudioUtils {

    /**
     * 只在播放中暂停；播放器已释放或状态不对时不做任何事
     */
    public static void pause(MediaPlayer mediaPlayer) {
        if (mediaPlayer == null) {
            return;
        }
        // isPlaying and pause throw IllegalStateException on a released player; it is swallowed
        // here.
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (IllegalStateException ignored) {
        }
    }
}
