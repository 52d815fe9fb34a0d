package elearning.qsxt.interaction;

import elearning.bean.response.ChatRoomMessage;
import elearning.bean.response.ImInfoResponse;
import elearning.qsxt.contract2.ChatRoomView;

import java.util.List;

/**
 * The live class chat room as the video screens see it. Sending, resending and the room events
 * go through the WebSocket ImClient; this class keeps the room state the screens ask for: chat
 * turned off by the teacher, and the room closed.
 */
public class ChatRoomMessageManager {
    private static ChatRoomMessageManager instance;
    private boolean chatDisabled;
    private boolean roomClosed;

    public static ChatRoomMessageManager getInstance() {
        if (instance == null) {
            instance = new ChatRoomMessageManager();
        }
        return instance;
    }

    public void addListener(ChatRoomView view) {
        ImClient.getInstance().addView(view);
    }

    public void removeListener(ChatRoomView view) {
        ImClient.getInstance().removeView(view);
    }

    /**
     * Joins the room of imInfo with a fresh message store; a closed room seen before is forgotten.
     */
    public void connect(ImInfoResponse imInfo) {
        roomClosed = false;
        ImClient.getInstance().init(imInfo);
    }

    /**
     * Called after a login: leaves the room and joins it again, so the socket carries the new
     * user's token.
     */
    public void setImInfo(ImInfoResponse imInfo) {
        if (imInfo != null) {
            ImClient.getInstance().reconnect(imInfo);
        }
    }

    public void sendMessage(String text) {
        ImClient.getInstance().sendGroupChat(text);
    }

    public void resendMessage(ChatRoomMessage message) {
        ImClient.getInstance().resend(message);
    }

    /**
     * Forgets a message the server refused, so no timeout acts on it any more.
     */
    public void deleteMessage(ChatRoomMessage message) {
        ImClient.getInstance().remove(message);
    }

    public List<String> getReportReasons() {
        return ImClient.getInstance().getKeywords();
    }

    /**
     * Raises (true) or lowers (false) this user's hand: a voice request or a voice end IQ.
     */
    public void setVoiceEnabled(boolean enabled) {
        ImClient.getInstance().sendSetIq(enabled);
    }

    /**
     * A voice status from the server answers the IQ requests still waiting, so they are dropped
     * before their timeout reports a failure.
     */
    public void clearStatus() {
        ImClient.getInstance().clearPendingIq();
    }

    public boolean isChatDisabled() {
        return chatDisabled;
    }

    public void setChatDisabled(boolean chatDisabled) {
        this.chatDisabled = chatDisabled;
    }

    public void markRoomClosed() {
        roomClosed = true;
    }

    /**
     * True once the teacher closed the room: nothing can be typed any more.
     */
    public boolean isVoicingActive() {
        return roomClosed;
    }

    /**
     * After the room closed: the teacher's chat setting no longer applies, and the client stops
     * its heartbeat.
     */
    public void reset() {
        chatDisabled = false;
        ImClient.getInstance().stop();
    }

    /**
     * Leaves the room and clears all state, when the live lesson is left or changed.
     */
    public void release() {
        chatDisabled = false;
        roomClosed = false;
        ImClient.getInstance().release();
    }
}
