/*
 * Holds the status code and message returned when a share is confirmed; both are write-only
 * through this class.
 */
package elearning.qsxt.train.share.model;

/**
 * 确认分享的结果：hr 为 0 表示成功
 */
public class ConfirmResult {
    private int hr;
    private String message;

    public void setHr(int hr) {
        this.hr = hr;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
