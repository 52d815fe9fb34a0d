// Stand-in for NetEase NIM: a message attachment, sent as JSON.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
