/*
 * Exercise question model filled from JSON, with the id read from the "questionId" field; it also
 * checks and serializes the student's answer. The setters for student answer, solution and
 * analysis turn null or the text "null" into an empty string. Fields filled directly by Gson skip
 * those setters. Types 1 and 2 are objective, and only they can be marked right by isCorrect or
 * send answer text. initOption flags options from the solution and repeats this for every
 * sub-question.
 */
package elearning.qsxt.train.course.exercise.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.utils.util.Utiles;
import elearning.qsxt.degree.course.quiz.model.base.BaseQuestion;
import elearning.qsxt.train.study.knowlexercise.model.KnowlModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Question extends BaseQuestion {

    public long createdTime;
    @SerializedName("questionId")
    private String id;
    private String source;
    private String questionSource;
    private String sourceId;
    private int questionType;
    private double score;
    private String studentAnswer;
    private double studentScore;
    private String comments;
    private String description;
    private String solution;
    private String analysis;
    private List<KnowlModel> knowledges;
    private List<Question> subQuestions;
    private List<Option> options;
    private int fromFlag;
    private int collectType;
    private boolean isCollect;
    private boolean isWrong;
    private String quizQuestionId;

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Reads and writes questionSource, not the source field. The source field is reached only
     * through getSourceName and setSourceName.
     */
    public String getSource() {
        return questionSource;
    }

    public void setSource(String source) {
        this.questionSource = source;
    }

    public List<Question> getSubQuestions() {
        return subQuestions;
    }

    public void setSubQuestions(List<Question> subQuestions) {
        this.subQuestions = subQuestions;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return source;
    }

    public void setSourceName(String sourceName) {
        this.source = sourceName;
    }

    @Override
    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getStudentAnswer() {
        return studentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        // After this setter the stored answer is never null, and a missing answer is stored as "".
        if (studentAnswer == null || studentAnswer.equals("null"))
            studentAnswer = "";
        this.studentAnswer = studentAnswer;
    }

    public double getStudentScore() {
        return studentScore;
    }

    public void setStudentScore(double studentScore) {
        this.studentScore = studentScore;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        if (solution == null || solution.equals("null"))
            solution = "";
        this.solution = solution;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        if (analysis == null || analysis.equals("null"))
            analysis = "";
        this.analysis = analysis;
    }

    public List<KnowlModel> getKnowledgePoints() {
        return knowledges;
    }

    public void setKnowledgePoints(List<KnowlModel> knowledgePoints) {
        this.knowledges = knowledgePoints;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public int getFromFlag() {
        return fromFlag;
    }

    public void setFromFlag(int fromFlag) {
        this.fromFlag = fromFlag;
    }

    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public boolean isWrong() {
        return isWrong;
    }

    public void setWrong(boolean wrong) {
        isWrong = wrong;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getQuizQuestionId() {
        return quizQuestionId;
    }

    public void setQuizQuestionId(String quizQuestionId) {
        this.quizQuestionId = quizQuestionId;
    }

    //展示用的题序，0表示未设置
    private int sequence = 0;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Submission entry for one question. Only types 1 and 2 send their answer text; other types
     * send "". isCorrect is evaluated at call time, not stored.
     */
    public JSONObject getAnswerObject() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("studentAnswer", isObjective() ? getStudentAnswer() : "");
        object.put("questionId", getId());
        object.put("isCorrect", isCorrect());
        object.put("questionType", getQuestionType());
        return object;
    }

    /**
     * Entry for the wrong-answer collection, keyed "answer" instead of "studentAnswer", with the
     * same rule that only objective types send text.
     */
    public JSONObject getErrorCollectAnswerObject() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("answer", isObjective() ? getStudentAnswer() : "");
        data.put("questionId", getId());
        return data;
    }

    /**
     * Compares answer and solution in both directions. Every item Utiles.matchReg extracts from
     * the solution must occur as a substring of the raw answer, and every item extracted from the
     * answer must occur in the raw solution. The test is substring containment on whole strings,
     * so the order of the chosen items does not matter. Other question types and a null answer
     * always give false.
     */
    public boolean isCorrect() {
        if (this.getStudentAnswer() != null
                && (this.getQuestionType() == 1 || this.getQuestionType() == 2)) {
            List<String> solutionSet = Utiles.matchReg(this.getSolution());
            List<String> studentAnswerSet = Utiles.matchReg(this.getStudentAnswer());

            for (String s : solutionSet) {
                if (!this.getStudentAnswer().contains(s + "")) {
                    return false;
                }
            }

            for (String s : studentAnswerSet) {
                if (!this.getSolution().contains(s)) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Types 3 and 5 can always be uploaded, even when blank. Other types need a non-empty student
     * answer.
     */
    public boolean isCanUpload() {
        if (!TextUtils.isEmpty(this.getStudentAnswer())
                || this.getQuestionType() == 3
                || this.getQuestionType() == 5)
            return true;

        return false;
    }

    public boolean isObjective() {
        return getQuestionType() == 1
                || getQuestionType() == 2;
    }

    /**
     * 根据正确答案标记正确选项（包括子题目）
     */
    public void initOption() {
        // An option is flagged correct when its label occurs in the solution text. For example,
        // solution "AC" with options A, B and C flags A and C and clears B. An empty solution
        // leaves every option's flag untouched rather than clearing it.
        if (!ListUtil.isEmpty(getOptions())) {
            for (Option option : getOptions()) {
                if (!TextUtils.isEmpty(getSolution())) {
                    option.setCorrectOption(getSolution().contains(option.getLabel()));
                }
            }
        }

        // Each sub-question is flagged from its own solution, not the parent's.
        if (!ListUtil.isEmpty(this.subQuestions)) {
            for (Question subQuestion : this.subQuestions) {
                subQuestion.initOption();
            }
        }
    }

}
