package com.qiniu.droid.rtc;

/**
 * The state of room
 */
public enum QNRoomState {

    /**
     * The default state. Indicates this room's connection state to the Qiniu server is disconnected or failed to connect.
     */
    IDLE,

    /**
     * Indicates this room is connecting to the Qiniu SFU server.
     */
    CONNECTING,

    /**
     * Indicates this room has been connected to the Qiniu SFU server.
     */
    CONNECTED,

    /**
     * Indicates this room is reconnecting to the Qiniu SFU server.
     */
    RECONNECTING,

    /**
     * Indicates this room has been reconnected to the Qiniu server. In the reconnected state, the SDK automatically restores the state before disconnection, such as the joined status and published tracks.
     */
    RECONNECTED
}
