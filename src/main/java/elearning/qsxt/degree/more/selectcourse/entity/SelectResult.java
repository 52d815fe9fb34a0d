/*
 * Plain holder with a success flag and a message that are set independently; until set they read
 * false and null.
 */
package elearning.qsxt.degree.more.selectcourse.entity;

/**
 * 选课或退选的结果
 */
public class SelectResult {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
