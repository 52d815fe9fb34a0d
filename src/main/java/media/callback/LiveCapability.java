/*
 * Reports whether a source can be played and whether it is a live stream.
 */
package media.callback;

public interface LiveCapability {
    /**
     * 是否可播放
     */
    boolean isPlayable();

    /**
     * 是否为直播流
     */
    boolean isLiveStream();
}
