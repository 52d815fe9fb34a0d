// Stand-in for Vitamio: the player handed to the listeners; it wraps an android.media.MediaPlayer.
package io.vov.vitamio;

public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    private final android.media.MediaPlayer player;
    private float speed = 1f;
    private float applied = 1f;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    /** The speed applies while playing; a player not yet started takes it on its next start. */
    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
        if (player.isPlaying()) {
            applySpeed();
        }
    }

    public void applySpeed() {
        if (speed == applied) {
            return;
        }
        try {
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
            applied = speed;
        } catch (RuntimeException e) {
            // a source or device that cannot change speed keeps playing at its own
        }
    }
}
