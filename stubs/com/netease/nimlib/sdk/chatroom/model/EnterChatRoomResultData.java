// Stand-in for NetEase NIM: the answer to entering a room.
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomResultData {

    private ChatRoomInfo roomInfo;

    public ChatRoomInfo getRoomInfo() {
        return roomInfo;
    }
}
