/*
 * Abstract holder of player settings. Fluent setters return this, so options can be chained in one
 * expression, and subclasses supply the actual playing state through setPlaying and isPlaying.
 * Play and pause permission is not stored here; it is delegated to an optional PlayerCapability,
 * and a PlayerConfig can be attached alongside. Because the setters return BasePlayer, calling a
 * subclass-only method after them in a chain needs a cast.
 */
package media.player;

public abstract class BasePlayer {
    private PlayerConfig config;
    /**
     * Optional. While it is null, canPlay and canPause both return false without asking anything.
     */
    private PlayerCapability listener;
    /**
     * Defaults differ by field: autoPlay, seekEnabled and showLoading start true, the other flags
     * start false, and volume, position and videoHeight start at 0.
     */
    private boolean autoPlay = true;
    private boolean locked;// 锁屏
    private boolean controls;// 视频控制条
    private boolean fullScreen;// 全屏
    private boolean looping;// 循环
    private boolean landscape;
    private boolean muted = false;
    private boolean seekEnabled = true;// 允许拖动
    private boolean showTitle;
    private boolean showLoading = true;
    private int volume;// 音量控制
    private long position;
    private boolean fixedHeight;// 竖屏时视频区固定高度
    private int videoHeight;// 固定的高度(px)，0 为默认高度
    /**
     * Protected so subclasses can read it directly. It starts at 1, and setScaleMode accepts any
     * int without checking.
     */
    protected int scaleMode = 1;

    public BasePlayer setConfig(PlayerConfig config) {
        this.config = config;
        return this;
    }

    public PlayerConfig getConfig() {
        return this.config;
    }

    public int getVolume() {
        return volume;
    }

    public BasePlayer setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BasePlayer setMuted(boolean muted) {
        this.muted = muted;
        return this;
    }

    public BasePlayer setLandscape(boolean landscape) {
        this.landscape = landscape;
        return this;
    }

    public boolean canPlay() {
        return listener != null && listener.canPlay();
    }

    public boolean canPause() {
        return listener != null && listener.canPause();
    }

    public BasePlayer setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public abstract void setPlaying(boolean playing);

    public abstract boolean isPlaying();

    public boolean isMuted() {
        return muted;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean hasListener() {
        return listener != null;
    }

    public boolean hasControls() {
        return controls;
    }

    public boolean hasConfig() {
        return config != null;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isTitleShown() {
        return showTitle;
    }

    public BasePlayer setListener(PlayerCapability listener) {
        this.listener = listener;
        return this;
    }

    public BasePlayer setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        return this;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public boolean isSeekEnabled() {
        return seekEnabled;
    }

    public BasePlayer setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public BasePlayer setControls(boolean controls) {
        this.controls = controls;
        return this;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public BasePlayer setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public long getPosition() {
        return position;
    }

    public BasePlayer setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    /**
     * Only records the value for a subclass to use; nothing in this class seeks when it is set.
     */
    public BasePlayer setPosition(long position) {
        this.position = position;
        return this;
    }

    public BasePlayer setSeekEnabled(boolean seekEnabled) {
        this.seekEnabled = seekEnabled;
        return this;
    }

    /**
     * Stored as given, with no range check, and nothing in this class applies it to playback.
     */
    public BasePlayer setVolume(int volume) {
        this.volume = volume;
        return this;
    }

    public boolean isFixedHeight() {
        return fixedHeight;
    }

    public BasePlayer setFixedHeight(boolean fixedHeight) {
        this.fixedHeight = fixedHeight;
        return this;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public BasePlayer setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
        return this;
    }
}
