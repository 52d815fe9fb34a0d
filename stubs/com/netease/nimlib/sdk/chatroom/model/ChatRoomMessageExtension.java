// Stand-in for NetEase NIM: the sender details of a chat room message.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomMessageExtension {

    private String senderNick = "";

    public String getSenderNick() {
        return senderNick;
    }
}
