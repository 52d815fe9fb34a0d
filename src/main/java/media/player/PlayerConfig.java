/*
 * Per-player settings: the view class to instantiate, a live flag, a running flag that starts
 * true, and an optional LiveCapability that answers the play and pause checks.
 */
package media.player;

import media.callback.LiveCapability;

public class PlayerConfig {
    private LiveCapability capabilities;
    private Class viewClass;
    private boolean enabled = true;// 当前播放器是否在跑
    private boolean live;// 是否为直播

    public PlayerConfig(boolean isLive, LiveCapability capabilities, Class viewClass) {
        this.live = isLive;
        this.capabilities = capabilities;
        this.viewClass = viewClass;
    }

    public Class getViewClass() {
        return viewClass;
    }

    /**
     * Pause is allowed exactly when the capability reports a live stream. The separate live field
     * is not consulted here, and a null capability gives false.
     */
    public boolean canPause() {
        return capabilities != null && capabilities.isLiveStream();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLive() {
        return live;
    }

    public boolean canPlay() {
        return capabilities != null && capabilities.isPlayable();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLive(boolean live) {
        this.live = live;
    }
}
