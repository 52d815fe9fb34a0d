// Stand-in for NetEase NIM: chat room requests; with no NIM server here each one fails.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.List;

public class ChatRoomService {

    /**
     * The retryCount argument is ignored here, while in NIM it sets how many times entering the
     * room is retried.
     */
    public InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        return new InvocationFuture<>("enter chat room " + data.getRoomId());
    }

    /**
     * This does nothing here, while NIM leaves the room on this call.
     */
    public void exitChatRoom(String roomId) {
    }

    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        return new InvocationFuture<>("send message");
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        return new InvocationFuture<>("fetch room info");
    }

    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit) {
        return new InvocationFuture<>("pull message history");
    }
}
