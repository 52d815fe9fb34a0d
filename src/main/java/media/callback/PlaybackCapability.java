/*
 * Answers whether play and pause are allowed; PlayerCapability delegates to it.
 */
package media.callback;

public interface PlaybackCapability {
    /**
     * 播放
     */
    boolean canPlay();

    /**
     * 暂停
     */
    boolean canPause();
}
