package elearning.qsxt.utils.s;

import android.media.MediaPlayer;
import android.os.SystemClock;

import com.obrario.libcommon.utils.RomUtil;

import elearning.SchedulerHelper;

import g.b.l;
import g.b.n;
import g.b.o;

public class MediaPlayerUtils
{
    /**
     * pause() runs on the caller thread. The Samsung start-and-pause runs 100 ms later on a
     * background scheduler, so the player must still be valid then.
     */
    public static void pauseWithSamsungFix(final MediaPlayer player) {
        player.pause();
        // On Samsung ROMs the player is started and paused again after a short delay
        if (RomUtil.isSamSung()) {
            l.create(new o<Object>() {
                @Override
                public void subscribe(final n<Object> emitter) {
                    SystemClock.sleep(100L);
                    player.start();
                    player.pause();
                }
            }).subscribeOn(SchedulerHelper.selectScheduler(g.b.f0.a.b())).subscribe(g.b.b0.b.a.d(), g.b.b0.b.a.e);
        }
    }
}
