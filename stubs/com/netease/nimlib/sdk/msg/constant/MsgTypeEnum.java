// Stand-in for NetEase NIM: message types.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, notification, custom
}
