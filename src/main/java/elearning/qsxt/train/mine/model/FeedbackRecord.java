/*
 * Records one item of user feedback with its reply and a timestamp; every field is write-only
 * through this class.
 */
package elearning.qsxt.train.mine.model;

/**
 * 一条意见反馈及客服的答复（solveContent 为 null 表示尚未答复）
 */
public class FeedbackRecord {
    private String id;
    private String content;
    private String solveContent;
    /**
     * Stored as a long without conversion.
     */
    private long date;

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSolveContent(String solveContent) {
        this.solveContent = solveContent;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
