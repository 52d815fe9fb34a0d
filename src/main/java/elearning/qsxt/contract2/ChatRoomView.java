/*
 * Receives chat room events, each tagged with an integer action code.
 */
package elearning.qsxt.contract2;

import elearning.bean.response.ChatRoomMessage;

public interface ChatRoomView {
    void onRoomMessage(int action, ChatRoomMessage data);
}
