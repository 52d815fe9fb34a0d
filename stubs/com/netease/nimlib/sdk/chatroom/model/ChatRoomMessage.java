// Stand-in for NetEase NIM: a chat room message.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class ChatRoomMessage {

    private final String roomId;
    private final MsgTypeEnum msgType;
    private final String content;
    private final MsgAttachment attachment;
    private final long time = System.currentTimeMillis();
    private final ChatRoomMessageExtension extension = new ChatRoomMessageExtension();

    /**
     * This public constructor exists only in this stub; in NIM, ChatRoomMessage is an interface
     * whose instances come from ChatRoomMessageBuilder.
     */
    public ChatRoomMessage(String roomId, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
        this.roomId = roomId;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
    }

    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.ChatRoom;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public long getTime() {
        return time;
    }

    /** Messages built here are the signed-in user's; with no NIM sign-in there is no account. */
    public String getFromAccount() {
        return "";
    }

    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return extension;
    }
}
