/*
 * Plain holder of a registration reply: an int code, which is 0 before it is set, and its message
 * text, which is null before it is set.
 */
package elearning.qsxt.common.homepage.mode;

/**
 * 报名结果：服务器返回的 hr（0 为成功）与提示信息
 */
public class RegisterResult {
    private int resultId;
    private String result;

    public int getResultId() {
        return resultId;
    }

    public void setResultId(int resultId) {
        this.resultId = resultId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
