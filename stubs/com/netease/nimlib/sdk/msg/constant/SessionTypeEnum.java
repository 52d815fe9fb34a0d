// Stand-in for NetEase NIM: session types.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    ChatRoom
}
