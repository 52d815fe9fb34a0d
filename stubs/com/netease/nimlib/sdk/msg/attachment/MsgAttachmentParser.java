// Stand-in for NetEase NIM: turns a received attachment's JSON into an attachment.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
