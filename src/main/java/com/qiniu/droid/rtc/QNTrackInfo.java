package com.qiniu.droid.rtc;

import android.text.TextUtils;

/**
 * The audio or video track's related info
 */
public class QNTrackInfo {
    /**
     * No setters exist here for user, track or kind. They stay null until a subclass or package
     * code assigns them.
     */
    protected String mUserId;

    protected String mTrackId;

    protected QNTrackKind mTrackKind;

    private String mTag;

    private boolean mIsMaster;

    private boolean mMuted;

    /**
     * The tag string of the track
     */
    public String getTag() {
        return this.mTag;
    }

    /**
     * The trackId of the track
     */
    public String getTrackId() {
        return this.mTrackId;
    }

    /**
     * The trackKind of the track
     */
    public QNTrackKind getTrackKind() {
        return this.mTrackKind;
    }

    /**
     * The userId of the track
     */
    public String getUserId() {
        return this.mUserId;
    }

    /**
     * Returns whether the track is an audio track.
     *
     * @return true means an audio track, false means not
     */
    public boolean isAudio() {
        // The constant is compared first, so a null kind returns false instead of throwing. With a
        // null kind, isAudio and isVideo are both false.
        return QNTrackKind.AUDIO == getTrackKind();
    }

    /**
     * Whether the track is master or not
     *
     * @return true means it is a master track, false means not
     */
    public boolean isMaster() {
        return this.mIsMaster;
    }

    /**
     * Returns whether the track is muted.
     *
     * @return true means muted, false means not
     */
    public boolean isMuted() {
        return this.mMuted;
    }

    /**
     * Returns whether the track is a video track.
     *
     * @return true means a video track, false means not
     */
    public boolean isVideo() {
        return QNTrackKind.VIDEO == getTrackKind();
    }

    /**
     * Sets whether or not the track is the master track.
     *
     * @param master Whether the track is master or not
     */
    public void setMaster(boolean master) {
        this.mIsMaster = master;
    }

    /**
     * Sets whether the track is muted.
     *
     * @param muted Sets whether the track is muted.
     */
    public void setMuted(boolean muted) {
        this.mMuted = muted;
    }

    /**
     * Sets the tag of track
     *
     * @param tag string
     */
    public void setTag(String tag) {
        this.mTag = tag;
    }

    /**
     * Prints, for example, "{trackId: t1, master: true, kind: VIDEO, tag: cam, muted: false}". A
     * null trackId prints as "null".
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        stringBuilder.append("trackId: ").append(getTrackId());
        stringBuilder.append(", master: ").append(isMaster());
        // The kind is left out when null. The tag is left out when null or empty.
        if (getTrackKind() != null) {
            stringBuilder.append(", kind: ").append(getTrackKind().name());
        }
        if (!TextUtils.isEmpty(getTag())) {
            stringBuilder.append(", tag: ").append(getTag());
        }
        stringBuilder.append(", muted: ").append(isMuted());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

}
