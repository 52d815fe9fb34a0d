/*
 * Pauses a MediaPlayer and, on Samsung ROMs, repeats a start-then-pause 100 ms later on a
 * background scheduler. Errors from that second step go to RxJava's default error consumer.
 */
package elearning.qsxt.utils.s;

import android.media.MediaPlayer;
import android.os.SystemClock;

import com.obrario.libcommon.utils.RomUtil;

import elearning.SchedulerHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public class MediaPlayerUtils
{
    public static void pauseWithSamsungFix(final MediaPlayer player) {
        player.pause();
        // On Samsung ROMs the player is started and paused again after a short delay
        if (RomUtil.isSamSung()) {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(final ObservableEmitter<Object> emitter) {
                    // The sleep blocks the scheduler thread chosen by SchedulerHelper, not the
                    // caller, so pause returns at once.
                    SystemClock.sleep(100L);
                    player.start();
                    player.pause();
                }
            }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).subscribe(Functions.emptyConsumer(), Functions.ERROR_CONSUMER);
        }
    }
}
