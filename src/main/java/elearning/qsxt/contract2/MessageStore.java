/*
 * Store of chat room messages keyed by message ID, used to track sent messages until a reply with
 * the same ID arrives.
 */
package elearning.qsxt.contract2;

import elearning.bean.response.ChatRoomMessage;

import java.util.List;

public interface MessageStore {
    ChatRoomMessage getMessage(String messageId);

    List<ChatRoomMessage> getAll();

    void remove(ChatRoomMessage message);

    void clear();

    void put(ChatRoomMessage message);
}
