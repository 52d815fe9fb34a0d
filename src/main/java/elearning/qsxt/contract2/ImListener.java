/*
 * Callback for loaded room history: either a message list or an error text.
 */
package elearning.qsxt.contract2;

import elearning.bean.response.ChatRoomMessage;

import java.util.List;

public interface ImListener {
    void onMessagesLoaded(List<ChatRoomMessage> data, String errorMessage);
}
