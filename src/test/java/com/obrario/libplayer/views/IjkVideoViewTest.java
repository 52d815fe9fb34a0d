/*
 * Drives IjkVideoView on Robolectric's ShadowMediaPlayer, with media info registered for the path.
 * The seek and start requested while preparing must take effect once the looper passes the
 * preparation delay: the view then plays from at least 45000 ms with the full duration. After a
 * pause and a restart, the clock runs past the end, and the test expects the completed state and
 * exactly one prepared event and one completed event.
 */
package com.obrario.libplayer.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Play and seek asked for while the video is still preparing are carried out once it is prepared,
 * and the end of the video leaves the completed state that the player views restart from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IjkVideoViewTest {

    @Test
    public void pendingStartAndSeekApplyOnPrepareThenCompletes() {
        Application app = RuntimeEnvironment.getApplication();
        String path = "/sdcard/lesson-01.mp4";
        // MediaInfo(60000, 500) describes a 60 s clip whose preparation finishes after 500 ms of
        // looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path), null),
                new ShadowMediaPlayer.MediaInfo(60000, 500));
        List<String> events = new ArrayList<>();
        IjkVideoView view = new IjkVideoView(app);
        view.setOnPreparedListener(mp -> events.add("prepared"));
        view.setOnCompletionListener(mp -> events.add("completed"));

        view.setVideoPath(path);
        view.seekTo(45000);
        view.start();
        assertEquals(IjkVideoView.STATE_PREPARING, view.getCurrentState());
        assertFalse(view.isPlaying());
        // Duration reads 0 until preparation is done.
        assertEquals(0, view.getDuration());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(IjkVideoView.STATE_PLAYING, view.getCurrentState());
        assertTrue(view.isPlaying());
        assertEquals(60000, view.getDuration());
        assertTrue(view.getCurrentPosition() >= 45000);

        view.pause();
        assertEquals(IjkVideoView.STATE_PAUSED, view.getCurrentState());
        view.start();
        // Starting from about 45 s, 16 s of clock carries playback past the 60 s end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16000));

        assertEquals(IjkVideoView.STATE_PLAYBACK_COMPLETED, view.getCurrentState());
        assertFalse(view.isPlaying());
        assertEquals(List.of("prepared", "completed"), events);
    }
}
