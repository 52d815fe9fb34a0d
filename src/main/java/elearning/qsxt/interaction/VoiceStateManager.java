/*
 * Holds the local voice-chat state in a shared instance: whether a voice request is pending,
 * whether voice is active, and the detail of the current session. setVoicing(false), clearDetail
 * and reset drop the detail, while startConnecting and setDetail store one. isCurrentSession
 * compares a session ID against that stored detail.
 */
package elearning.qsxt.interaction;

import android.text.TextUtils;

import elearning.bean.response.ChatRoomMessage;

public class VoiceStateManager {
    public static VoiceStateManager instance;
    private boolean pending;
    private ChatRoomMessage.ChatMessageFromDetail detail;
    private boolean voicing;

    public VoiceStateManager() {
        VoiceState state = VoiceState.APPLY;
    }

    public static VoiceStateManager getInstance() {
        if (instance == null) {
            instance = new VoiceStateManager();
        }
        return instance;
    }

    /**
     * Any change to voicing ends the pending phase; leaving voice also drops the detail, so
     * isCurrentSession then returns false.
     */
    public void setVoicing(boolean voicing) {
        this.voicing = voicing;
        pending = false;
        if (this.voicing) {
            VoiceState state = VoiceState.VOICING;
        } else {
            VoiceState state = VoiceState.APPLY;
        }
        if (!voicing) {
            detail = null;
        }
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isVoicing() {
        return voicing;
    }

    public void setDetail(ChatRoomMessage.ChatMessageFromDetail detail) {
        VoiceState state = VoiceState.VOICING;
        this.detail = detail;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * False when no detail is stored or the given ID is empty.
     */
    public boolean isCurrentSession(String sessionId) {
        return detail != null && !TextUtils.isEmpty(sessionId) && sessionId.equals(detail.getSessionId());
    }

    public void reset() {
        pending = false;
        voicing = false;
        detail = null;
        VoiceState state = VoiceState.APPLY;
    }

    public void startConnecting(ChatRoomMessage.ChatMessageFromDetail detail) {
        this.detail = detail;
        VoiceState state = VoiceState.CONNECTING;
    }

    public void clearDetail() {
        VoiceState state = VoiceState.APPLY;
        detail = null;
    }

    public enum VoiceState {
        APPLY,
        CONNECTING,
        VOICING
    }
}
