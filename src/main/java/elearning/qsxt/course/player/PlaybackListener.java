package elearning.qsxt.course.player;

/**
 * Callbacks for playback start, pause and stop; implementers must provide all three.
 */
public interface PlaybackListener {
    void onStart3();

    void onPause2();

    void onStop2();
}
