/*
 * Pauses a MediaPlayer and, on devices RomUtil reports as Samsung, repeats a start and pause after
 * a delay on a background scheduler.
 */
package elearning.qsxt.utils.media;

import android.media.MediaPlayer;
import android.os.SystemClock;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libcommon.utils.RomUtil;

import elearning.SchedulerHelper;

/**
 * 暂停音频播放器；三星机型上延迟100毫秒后再启动并暂停一次
 */
public class MediaPlayerHelper {

    /**
     * 暂停音频播放器，三星机型上在后台线程补一次启动与暂停
     * @param mediaPlayer
     */
    public static void primeMediaPlayer(final MediaPlayer mediaPlayer) {
        mediaPlayer.pause();
        if(RomUtil.isSamSung()) {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter){
                    // The sleep blocks the scheduler's thread, not the caller, which returns right
                    // after the first pause. The source emits nothing, and any error goes to the
                    // library's error consumer.
                    SystemClock.sleep(100);
                    mediaPlayer.start();
                    mediaPlayer.pause();
                }
            }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .subscribe(Functions.emptyConsumer(), Functions.ERROR_CONSUMER);
        }
    }
}
