/*
 * Holds an answer upload's result: an int code that getHr reads back, and a message that can only
 * be set.
 */
package elearning.qsxt.degree.course.quiz.model;

/**
 * 提交答案的结果；hr 为 0 表示成功
 */
public class UploadAnswerResult {
    private int hr;
    private String message;

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
