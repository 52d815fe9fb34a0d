/*
 * Mutable holder for one custom message: its id, sender user id, text content and timestamp. The
 * constructor sets all four fields, and each setter replaces one field without validation, so null
 * strings are kept as given.
 */
package com.qiniu.droid.rtc;

public class QNCustomMessage {
    private String mId;
    private String mUserId;
    private String mContent;
    private long mTimestamp;

    public QNCustomMessage(String id, String userId, String content, long timestamp) {
        mId = id;
        mUserId = userId;
        mContent = content;
        mTimestamp = timestamp;
    }

    public String getId() {
        return mId;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getContent() {
        return mContent;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }
}
