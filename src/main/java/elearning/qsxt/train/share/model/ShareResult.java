/*
 * Wraps the reply to a share-content request: a status code, a message, and the share data. All
 * three are plain fields with getters and setters. Callers read hr first and still guard data
 * against null before building a share from it.
 */
package elearning.qsxt.train.share.model;

/**
 * 获取分享内容的结果：hr 为 0 表示成功，此时 data 是要分享的内容（可能为 null）
 */
public class ShareResult {
    private int hr;
    private String message;
    private ShareData data;

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ShareData getData() {
        return data;
    }

    public void setData(ShareData data) {
        this.data = data;
    }
}
