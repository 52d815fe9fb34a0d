package elearning.qsxt.utils.media;

import android.media.MediaPlayer;
import android.os.SystemClock;

import b.b.l;
import b.b.n;
import b.b.o;

import com.obrario.libcommon.utils.RomUtil;

import elearning.SchedulerProvider;

/**
 * 暂停音频播放器；三星机型上延迟100毫秒后再启动并暂停一次
 */
public class MediaPlayerHelper {

    /**
     * 暂停音频播放器，三星机型上在后台线程补一次启动与暂停
     * @param mediaPlayer
     */
    public static void primeMediaPlayer(final MediaPlayer mediaPlayer) {
        // Pause on every device first. The Samsung branch below also ends in a pause, so the
        // player is left paused either way.
        mediaPlayer.pause();
        if(RomUtil.isSamSung()) {
            // Only on ROMs that RomUtil reports as Samsung: after a 100 ms sleep the player is
            // started and paused once more.
            l.create(new o<Object>() {
                @Override
                public void subscribe(n<Object> emitter){
                    SystemClock.sleep(100);
                    mediaPlayer.start();
                    mediaPlayer.pause();
                }
            }).subscribeOn(SchedulerProvider.wrap(b.b.i.a_2.b()))
                    .subscribe(b.b.e.b.a_2.b(), b.b.e.b.a_2.e);
        }
    }
}
