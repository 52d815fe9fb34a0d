// Stand-in for NetEase NIM: a chat room's details.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomInfo {

    private int onlineUserCount;

    public int getOnlineUserCount() {
        return onlineUserCount;
    }
}
