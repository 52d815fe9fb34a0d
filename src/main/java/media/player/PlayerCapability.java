/*
 * Null-tolerant wrapper around a PlaybackCapability. With no delegate, both canPlay and canPause
 * answer false instead of throwing.
 */
package media.player;

import media.callback.PlaybackCapability;

public class PlayerCapability {
    private PlaybackCapability delegate;

    public PlayerCapability(PlaybackCapability delegate) {
        this.delegate = delegate;
    }

    public boolean canPlay() {
        return delegate != null && delegate.canPlay();
    }

    public boolean canPause() {
        return delegate != null && delegate.canPause();
    }
}
