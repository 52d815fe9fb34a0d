// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): plays through android.media.MediaPlayer; options are kept, not applied.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int IJK_LOG_DEBUG = 3;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int SDL_FCC_RV32 = 0x32335652;

    private static int logLevel;

    private final Map<String, Object> options = new HashMap<>();
    private MediaPlayer player;
    private float speed = 1f;

    public IjkMediaPlayer() {
        player = createPlayer();
    }

    /**
     * Only stores the level in a static field that nothing reads, whereas the library passes it to
     * its native logger.
     */
    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * Options are kept in this map under a "category:name" key and never reach the player, whereas
     * the library hands them to its native engine.
     */
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    private MediaPlayer createPlayer() {
        MediaPlayer mp = new MediaPlayer();
        mp.setOnPreparedListener(p -> {
            applySpeed();
            notifyOnPrepared();
        });
        mp.setOnCompletionListener(p -> notifyOnCompletion());
        mp.setOnBufferingUpdateListener((p, percent) -> notifyOnBufferingUpdate(percent));
        mp.setOnSeekCompleteListener(p -> notifyOnSeekComplete());
        // Sample aspect ratio is always reported as 1:1 here, because MediaPlayer's callback gives
        // only width and height.
        mp.setOnVideoSizeChangedListener((p, w, h) -> notifyOnVideoSizeChanged(w, h, 1, 1));
        mp.setOnErrorListener((p, what, extra) -> notifyOnError(what, extra));
        mp.setOnInfoListener((p, what, extra) -> notifyOnInfo(what, extra));
        return mp;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        player.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    /**
     * Applied at once when prepared, else when preparation ends.
     */
    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        try {
            applySpeed();
        } catch (IllegalStateException e) {
            // not prepared yet
        }
    }

    private void applySpeed() {
        if (speed != 1f) {
            boolean playing = player.isPlaying();
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            if (!playing) {
                player.pause();
            }
        }
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void release() {
        player.release();
        resetListeners();
    }
}
