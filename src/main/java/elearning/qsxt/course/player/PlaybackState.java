/*
 * Reports whether playback is ready and whether it has completed.
 */
package elearning.qsxt.course.player;

public interface PlaybackState {
    boolean isReady();

    boolean isCompleted();
}
