/*
 * Models one chat-room packet, whether it is sent or received. The constructors build outgoing
 * presence, categorised or chat packets addressed to "/room/<subject>" with a fresh UUID id, while
 * the no-arg constructor and the setters let Gson fill in incoming packets. The body stays an
 * untyped Object and becomes a typed body only when one of the get…Body methods converts it
 * through Gson. The category enum and the type string together classify a packet through the is…
 * predicates. getItemType picks the list view type by comparing the sender with the user held by
 * UserManager, and identity rests on the id alone.
 */
package elearning.bean.response;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obrario.libcommon.utils.DomainUtil;
import com.google.gson.Gson;

import elearning.bean.response.im.ChatErrorBody;
import elearning.bean.response.im.GroupChatBody;
import elearning.bean.response.im.IMIQBody;
import elearning.bean.response.im.NotificationBody;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.utils.r.LogHelper;

import java.util.UUID;

/**
 * 聊天室消息
 */
public class ChatRoomMessage implements MultiItemEntity {
    /**
     * Values for the status field. isVoiceApply accepts any non-null status on a PRESENCE packet,
     * so even STATUS_DEFAULT (0) counts.
     */
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_VOICE_APPLY = 1;
    public static final int STATUS_VOICE_AGREE = 2;
    public static final int STATUS_VOICING = 3;

    /**
     * View types that getItemType hands to the list adapter through MultiItemEntity.
     */
    public static final int IN = 1;
    public static final int OUT = 2;

    /**
     * Matched against the type field by isNotification, isResult, isError and isChatMessage.
     */
    private static final String TYPE_NOTIFICATION = "notification";
    private static final String CHAT_ROOM_RESULT = "result";
    private static final String CHAT_ROOM_ERROR = "error";
    public static final String TYPE_GROUP_CHAT = "groupchat";
    public static final String JOIN_CHAT_ROOM = "available";
    public static final String QUIT_CHAT_ROOM = "unavailable";

    private long time;
    private String id;
    private String to;
    private String from;
    private String type;
    /**
     * Kept as Object so a JSON string or a JSON object can both arrive here. Each get…Body call
     * parses it again, and nothing is cached.
     */
    private Object body;
    private Integer status;
    private CategoryType category;
    private ChatMessageFromDetail fromDetail;
    /**
     * Boxed so that a value absent from the JSON stays null. getAckRequired reads it through
     * DomainUtil.getSafeBoolean.
     */
    private Boolean ackRequired;

    /**
     * Gson skips transient fields, so this never appears in sent or received JSON. A packet built
     * by the no-arg constructor starts as SUCCESS, while the chat constructor starts as SENDING.
     */
    private transient Status imSendStatus = Status.SUCCESS;

    public ChatRoomMessage() {
    }

    /**
     * Builds a PRESENCE packet. For example, subject "42" gives to "/room/42". The body, time and
     * fromDetail stay unset.
     */
    public ChatRoomMessage(final String subject, String type) {
        this.id = UUID.randomUUID().toString();
        this.category = CategoryType.PRESENCE;
        this.to = "/room/" + subject;
        this.type = type;
    }

    /**
     * Works like the presence constructor, except the caller chooses the category.
     */
    public ChatRoomMessage(CategoryType type, final String subject, String chatType) {
        this.category = type;
        this.id = UUID.randomUUID().toString();
        this.to = "/room/" + subject;
        this.type = chatType;
    }

    /**
     * Builds an outgoing chat packet stamped with the current user's details and the send time.
     * UserManager must already hold user info, because ChatMessageFromDetail reads its fields
     * directly.
     */
    public ChatRoomMessage(final String subject, String type, String body) {
        this.id = UUID.randomUUID().toString();
        this.category = CategoryType.MESSAGE;
        this.to = "/room/" + subject;
        this.type = type;
        this.body = body;
        this.fromDetail = new ChatMessageFromDetail(UserManager.getInstance().getUserInfoDetail());
        this.imSendStatus = Status.SENDING;
        this.time = System.currentTimeMillis();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses the id only. A packet with a null or empty id compares unequal to every
        // object.
        if (obj instanceof ChatRoomMessage && !TextUtils.isEmpty(getId())) {
            return getId().equals(((ChatRoomMessage) obj).getId());
        }
        return false;
    }

    public boolean getAckRequired() {
        return DomainUtil.getSafeBoolean(ackRequired);
    }

    public Object getBody() {
        return body;
    }

    public CategoryType getCategory() {
        return category;
    }

    /**
     * Parses body.toString() as a ChatErrorBody. The result is null when the body is null or Gson
     * yields null, and a parse exception is not caught here.
     */
    public String getErrorMessage() {
        String result = null;
        if (getBody() != null) {
            ChatErrorBody errorBody = new Gson().fromJson(getBody().toString(), ChatErrorBody.class);
            if (errorBody != null) {
                result = errorBody.getMessage();
            }
        }
        return result;
    }

    public String getFrom() {
        return from;
    }

    public ChatMessageFromDetail getFromDetail() {
        return fromDetail;
    }

    /**
     * A String body goes straight to the GroupChatBody constructor; any other body is converted
     * through Gson.
     */
    public GroupChatBody getGroupChatBody() {
        GroupChatBody chatBody = null;
        if (getBody() != null) {
            if (getBody() instanceof String) {
                chatBody = new GroupChatBody((String) getBody());
            } else {
                try {
                    Gson gson = new Gson();
                    // Serialising and re-parsing turns a generically parsed body, such as a map,
                    // into the typed class.
                    chatBody = gson.fromJson(gson.toJson(getBody()), GroupChatBody.class);
                } catch (Exception e) {
                    // If the round trip fails, the body's text is wrapped as a plain string body
                    // instead.
                    chatBody = new GroupChatBody(getBody().toString());
                }
            }
        }
        return chatBody;
    }

    /**
     * 将消息体解析为IQ消息体，解析失败时返回null
     */
    public IMIQBody getIQBody() {
        IMIQBody result = null;
        if (getBody() != null) {
            try {
                Gson gson = new Gson();
                // Uses the same round trip as getGroupChatBody. On failure it logs under "imTag"
                // and returns null.
                result = gson.fromJson(gson.toJson(getBody()), IMIQBody.class);
            } catch (Exception e) {
                LogHelper.error("imTag", "IMIQBody解析出错"
                        + (getBody() == null ? null : getBody().toString())
                        + e.getMessage());
            }
        }

        return result;
    }

    public String getId() {
        return id;
    }

    public Status getImSendStatus() {
        return imSendStatus;
    }

    @Override
    public int getItemType() {
        // Only a type that is null or "groupchat", with fromDetail set, can yield IN, and only
        // when the sender id equals the logged-in user's id. Every other case, including no
        // logged-in user, yields OUT.
        String type = getType();
        if (type == null || isChatMessage()) {
            if (getFromDetail() != null) {
                GetUserInfoResponse userInfo = UserManager.getInstance().getUserInfoDetail();
                if (userInfo == null
                        || getFromDetail().getUserId() != userInfo.getId()) {
                    return OUT;
                } else {
                    return IN;
                }
            }
        }

        return OUT;
    }

    /**
     * Parses body.toString() as a NotificationBody, and returns null when the body is null or
     * parses to null.
     */
    public NotificationBody getNotificationBody() {
        if (getBody() != null) {
            NotificationBody body = new Gson().fromJson(getBody().toString(), NotificationBody.class);
            if (body != null) {
                return body;
            }
        }

        return null;
    }

    public Integer getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public String getTo() {
        return to;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals, so every packet with an empty or null id hashes to 0.
        return TextUtils.isEmpty(getId()) ? 0 : getId().hashCode();
    }

    public boolean isChatMessage() {
        return TYPE_GROUP_CHAT.equals(getType());
    }

    public boolean isError() {
        return CHAT_ROOM_ERROR.equals(getType());
    }

    public boolean isNotification() {
        return TYPE_NOTIFICATION.equals(getType());
    }

    public boolean isPong() {
        return getCategory() == CategoryType.PONG;
    }

    public boolean isResult() {
        return CHAT_ROOM_RESULT.equals(getType());
    }

    public boolean isVoiceApply() {
        return getCategory() == CategoryType.PRESENCE && getStatus() != null;
    }

    public void setAckRequired(Boolean ackRequired) {
        this.ackRequired = ackRequired;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public void setCategory(CategoryType category) {
        this.category = category;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromDetail(ChatMessageFromDetail fromDetail) {
        this.fromDetail = fromDetail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImSendStatus(Status imSendStatus) {
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setType(String type) {
        this.type = type;
    }

    enum MemberType {
        USER, CHAT_ROOM, CHAT_ROOM_PARTICIPANT
    }

    public enum Status {
        SENDING, SUCCESS, FAILED,
    }

    public enum ParticipantRole {
        MEMBER, ASSISTANT, OWNER
    }

    /**
     * Sender details carried in fromDetail. The constructor fills only the id, photo and name from
     * the local user; the other fields come from received JSON or the setters.
     */
    public class ChatMessageFromDetail {
        private String roomId;
        private int userId;
        private MemberType type;
        private String nick;
        private String avatar;
        private ParticipantRole participantRole;
        private Long voicingStartTime;
        private String sessionId;

        /**
         * Dereferences userInfo at once, so a null argument fails here.
         */
        public ChatMessageFromDetail(GetUserInfoResponse userInfo) {
            this.userId = userInfo.getId();
            this.avatar = userInfo.getPhotoUrl();
            this.nick = userInfo.getDisplayName();
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNick() {
            return nick;
        }

        public ParticipantRole getParticipantRole() {
            return participantRole;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public MemberType getType() {
            return type;
        }

        public int getUserId() {
            return userId;
        }

        /**
         * Returns the milliseconds elapsed since voicingStartTime, clamped at 0. For example, a
         * start 1500 ms ago returns 1500, and a start later than now returns 0. The current time
         * is also passed to DomainUtil.getSafeLong as the fallback argument.
         */
        public long getVoicingStartTime() {
            long millis = System.currentTimeMillis()
                    - DomainUtil.getSafeLong(voicingStartTime, System.currentTimeMillis());

            if (millis <= 0) {
                millis = 0;
            }
            return millis;
        }

        public boolean isAssistant() {
            return getParticipantRole() == ParticipantRole.ASSISTANT;
        }

        public boolean isChatRoomMemberType() {
            return MemberType.CHAT_ROOM.equals(getType());
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setParticipantRole(ParticipantRole participantRole) {
            this.participantRole = participantRole;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setType(MemberType type) {
            this.type = type;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setVoicingStartTime(Long voicingStartTime) {
            this.voicingStartTime = voicingStartTime;
        }
    }

    /**
     * Packet categories. isPong tests PONG, isVoiceApply tests PRESENCE, and the constructors set
     * PRESENCE or MESSAGE.
     */
    public enum CategoryType {
        PRESENCE,
        MESSAGE,
        IQ,
        PING,
        PONG,
        ACK
    }
}
