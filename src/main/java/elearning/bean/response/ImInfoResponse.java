/*
 * Serializable holder for an IM chat room, pairing the room id with a server address; both are
 * strings stored and returned unchanged, and Serializable lets the object pass through Java
 * serialization.
 */
package elearning.bean.response;

import java.io.Serializable;

/**
 * im房间响应bean
 */

public class ImInfoResponse implements Serializable {

    private String chatRoomId;//当前的roomId
    private String imServerUrl;//im修改后的服务器地址

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getImServerUrl() {
        return imServerUrl;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setImServerUrl(String imServerUrl) {
        this.imServerUrl = imServerUrl;
    }
}
