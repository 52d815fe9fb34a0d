/*
 * Gson target for the "data" object of the answer-upload response: the influence score increment,
 * the number of questions to stay on the current knowledge point, its mastery percentage and the
 * recommended next knowledge id. Gson maps by field name, so the shorter accessor names can change
 * freely but the field names must match the JSON keys.
 */
package elearning.qsxt.train.study.knowlexercise.model;

public class UploadResult {
    private int influenceScoreIncrement; //学生影响力值增量
    private int needMasteredQuestionCount;//当前知识点要停留的题目数
    private int currentKnowledgeMasteredPercent;//当前知识点掌握度百分比
    private int recommendKnowledgeId;//推荐下次要进入的知识点ID

    public int getRecKnowledgeId() {
        return recommendKnowledgeId;
    }

    public void setRecKnowledgeId(int recKnowledgeId) {
        this.recommendKnowledgeId = recKnowledgeId;
    }

    public int getInfluIncrement() {
        return influenceScoreIncrement;
    }

    public void setInfluIncrement(int influIncrement) {
        this.influenceScoreIncrement = influIncrement;
    }

    public int getCurKnowlMasteredPercent() {
        return currentKnowledgeMasteredPercent;
    }

    public void setCurKnowlMasteredPercent(int curKnowlMasteredPercent) {
        this.currentKnowledgeMasteredPercent = curKnowlMasteredPercent;
    }

    public int getNeedMasteredQuestionCount() {
        return this.needMasteredQuestionCount;
    }

    public void setNeedMasteredQuestionCount(int needMasteredQuestionCount) {
        this.needMasteredQuestionCount = needMasteredQuestionCount;
    }


}
