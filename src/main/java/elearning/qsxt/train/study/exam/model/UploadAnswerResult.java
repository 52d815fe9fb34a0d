/*
 * Carries the result returned after exam answers are submitted. UploadExamAnswerManager fills it
 * with Gson from the reply's "data" object, so each field name must match its JSON key. A key
 * absent from the reply leaves its field at the default of 0 or null.
 */
package elearning.qsxt.train.study.exam.model;

/**
 * 功能: 提交考试答案
 */
public class UploadAnswerResult {

    /**
     * Held as a long, like ExamContent's timeSpend, which ExamContentManager reads with getLong.
     */
    private long timeSpend;
    private int accurary;
    private String knowledgeName; // 推荐知识点标题
    private int recommendKnowledgeId; // 推荐知识点ID
    private int influenceScoreIncrement;

    public long getTimeSpend() {
        return timeSpend;
    }

    public void setTimeSpend(long timeSpend) {
        this.timeSpend = timeSpend;
    }

    public int getAccurary() {
        return accurary;
    }

    public void setAccurary(int accurary) {
        this.accurary = accurary;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public int getRecommendKnowledgeId() {
        return recommendKnowledgeId;
    }

    public void setRecommendKnowledgeId(int recommendKnowledgeId) {
        this.recommendKnowledgeId = recommendKnowledgeId;
    }

    public int getInfluenceScoreIncrement() {
        return influenceScoreIncrement;
    }

    public void setInfluenceScoreIncrement(int influenceScoreIncrement) {
        this.influenceScoreIncrement = influenceScoreIncrement;
    }

}
