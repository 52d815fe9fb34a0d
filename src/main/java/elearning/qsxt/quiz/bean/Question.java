/*
 * Models one quiz question, which may hold nested sub-questions of the same class, together with
 * the student's answer and score, and derives display text and grading results from them.
 * getCombineDescription builds a "(type score)" prefix from getQuestionTypeName and
 * getFilterScore. getSolution feeds both isWrong and initOption, so its multi-choice normalisation
 * affects grading and option marking alike. getUploadAnswer packs the answer, question id and
 * student score into a QuizStudentAnswer for submission.
 */
package elearning.qsxt.quiz.bean;

import android.text.TextUtils;

import elearning.bean.request.QuizStudentAnswer;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.course.train.knowlexercise.model.KnowledgeModel;
import elearning.qsxt.question.bean.PicItem;
import com.obrario.libcommon.utils.DomainUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Question extends BaseQuestion implements Serializable {

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<Question> getSubQuestions() {
        return subQuestions;
    }

    public void setSubQuestions(List<Question> subQuestions) {
        this.subQuestions = subQuestions;
    }

    /**
     * Children of this question; initOption recurses into them, so each level marks its own
     * options.
     */
    private List<Question> subQuestions; //子问题

    private String source;

    private String questionId;
    private String quizId;
    private String questionSource;

    private Integer questionType;   //单选、多选、问答 ...
    private Double score;
    private String studentAnswer;  //考试中的答案
    private Double studentScore;  //考试中的得分，如果studentScore == score则表示全对。
    private Long answerTime;
    private String description;
    private String solution;
    private String analysis;
    private List<KnowledgeModel> knowledges;
    private List<Option> options;
    private Boolean isCollect;
    private List<PicItem> picItems;
    private Integer wrongTimes;
    /**
     * Nullable Box flags that default to true; the setters accept null, and the is-getters return
     * whatever is stored.
     */
    private Boolean isCanGetAnswer = true;

    private Boolean isCanShowFeedBack = true;

    public boolean isShowQuestionTypeAndScore() {
        return showQuestionTypeAndScore;
    }

    private boolean showQuestionTypeAndScore = true; // 是否显示题目类型和分数

    public void setShowQuestionTypeAndScore(boolean showQuestionTypeAndScore) {
        this.showQuestionTypeAndScore = showQuestionTypeAndScore;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getQuestionSource() {
        return questionSource;
    }

    public void setQuestionSource(String questionSource) {
        this.questionSource = questionSource;
    }

    public Integer getQuestionType() { return DomainUtil.getSafeInteger(questionType); }

    public void setQuestionType(Integer questionType) { this.questionType = questionType; }

    public Double getScore() { return DomainUtil.getSafeDouble(score); }

    public void setScore(Double score) { this.score = score; }

    public String getStudentAnswer() { return studentAnswer; }

    public void setStudentAnswer(String studentAnswer) { this.studentAnswer = studentAnswer; }

    public Double getStudentScore() { return DomainUtil.getSafeDouble(studentScore); }

    public void setStudentScore(Double studentScore) { this.studentScore = studentScore; }

    public Long getAnswerTime() { return DomainUtil.getSafeLong(answerTime); }

    public void setAnswerTime(Long answerTime) { this.answerTime = answerTime; }

    public String getDescription() { return description; }
    /**
     * Prefix first, then the description; a null description yields the prefix alone. Example:
     * type 1 with score 2.0 and description "X" gives "(单选题 2分)X".
     */
    public String getCombineDescription() { return description != null? genCompleteDescription().concat(description) : genCompleteDescription() ; }

    /**
     *
     * @return 题目描述前缀：（类型 分数）
     */
    private String genCompleteDescription() {

        String result;
        if (showQuestionTypeAndScore) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("(");
            buffer.append(getQuestionTypeName());
            // Compares the truncated score, so 0.5 also counts as zero and gives "(单选题)" with no
            // score shown.
            if (getScore().intValue() == 0) {
                buffer.append(")");
            } else {
                buffer.append(" ");
                buffer.append(getFilterScore()).append("分");
                buffer.append(")");
            }
            result = buffer.toString();
        }else{
            result = "";
        }

        return result;
    }

    /**
     * 整数分数去掉小数部分
     */
    private String getFilterScore(){
        Double tempScore = getScore();
        // The Double is unboxed and compared with its truncated int: 3.0 gives "3", while 2.5
        // fails the test and the raw score field is printed as "2.5".
        return (tempScore == tempScore.intValue()) ? (tempScore.intValue() + "") : (score+"");
    }

    private String getQuestionTypeName(){
        String typeName = "";
        // An unknown type code leaves the name empty, so a score of 2 gives the prefix "( 2分)".
        switch (getQuestionType()) {
            case TYPE_COMPREHEND:
                typeName = TYPE_COMPREHEND_NAME;
                break;
            case TYPE_QANDA:
                typeName = TYPE_QANDA_NAME;
                break;
            case TYPE_SINGLE:
                typeName = TYPE_SINGLE_NAME;
                break;
            case TYPE_MULTI:
                typeName = TYPE_MULTI_NAME;
                break;
            case TYPE_COMPLETION:
                typeName = TYPE_COMPLETION_NAME;
                break;
        }
        return typeName;
    }

    public void setDescription(String description) {this.description = description; }

    public String getSolution() {
        String result;

        if (solution == null) {
            result = "";
        }else {

            // For multi-choice, every non-letter is stripped and the result is written back to the
            // field, so "A,C" becomes "AC" from the first call on.
            if (getQuestionType() == TYPE_MULTI) {
                solution = solution.replaceAll("[^a-zA-Z]", "");
            }
            result = solution;
        }
        return result;
    }

    public void setSolution(String solution) { this.solution = solution; }

    public String getAnalysis() { return analysis; }

    public void setAnalysis(String analysis) { this.analysis = analysis; }

    public List<Option> getOptions() { return options; }

    public List<KnowledgeModel> getKnowledgePoints() {
        return knowledges;
    }

    public void setKnowledgePoints(List<KnowledgeModel> knowledgePoints) {
        this.knowledges = knowledgePoints;
    }

    public void setOptions(List<Option> options) { this.options = options; }

    public boolean isCollect() {
        return isCollect == null ? false : isCollect.booleanValue();
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public List<PicItem> getPicItems() {
        return picItems;
    }

    public void setPicItems(List<PicItem> picItems) {
        this.picItems = picItems;
    }

    /**
     * A null answer is sent as an empty string, so the upload object never carries a null answer.
     */
    public QuizStudentAnswer getUploadAnswer() {
        QuizStudentAnswer studentAnswer = new QuizStudentAnswer();
        studentAnswer.setAnswer(getStudentAnswer() == null ? "" : getStudentAnswer());
        studentAnswer.setQuestionId(getQuestionId());
        studentAnswer.setScore(getStudentScore());
        return studentAnswer;
    }

    public boolean isWrong() {
        boolean wrong = false;

        // An empty answer is never wrong, and isCorrect also rejects it, so an unanswered question
        // counts as neither right nor wrong.
        if ( !TextUtils.isEmpty(studentAnswer)) {
            if (isObjective()) {
                // Sorting both character arrays makes the order irrelevant: an answer "CA" against
                // the multi-choice solution "A,C" (normalised to "AC") compares "AC" with "AC" and
                // is not wrong.
                char[] answerArray = studentAnswer.toCharArray();
                char[] solutionArray = getSolution().toCharArray();
                Arrays.sort(answerArray);
                Arrays.sort(solutionArray);

                String answerString = new String(answerArray);
                String SolutionString = new String(solutionArray);
                if (!SolutionString.equals(answerString)) {
                    wrong = true;
                }
            } else {
                // Subjective questions count as wrong unless studentScore (0 while ungraded)
                // equals score exactly.
                if (!getStudentScore().equals(score)) wrong = true;
            }
        }
        return wrong;
    }

    public boolean isCorrect() {
        return  !TextUtils.isEmpty(studentAnswer) && !isWrong();
    }

    public boolean isCanUpload() {
        // Question-and-answer and completion questions may be uploaded with an empty answer;
        // single- and multi-choice need a non-empty one.
        return !TextUtils.isEmpty(getStudentAnswer()) || (getQuestionType() == TYPE_QANDA) || (getQuestionType() == TYPE_COMPLETION);
    }

    public boolean isObjective(){
        return (getQuestionType() == TYPE_SINGLE) || (getQuestionType() == TYPE_MULTI);
    }

    /**
     * Call after options and solution are set. An option is marked correct when its label occurs
     * anywhere in the solution, e.g. label "A" in "AC".
     */
    public void initOption() {

        if (!ListUtil.isEmpty(getOptions())) {
            for (Option option : getOptions()) {

                // With an empty solution the option is left untouched, so any flag it already had
                // is kept.
                if (!TextUtils.isEmpty(getSolution())) {
                    option.setCorrectOption(getSolution().contains(option.getLabel()));
                }
            }
        }

        if (!ListUtil.isEmpty(subQuestions)) {
            for (Question subQuestion : subQuestions) {
                subQuestion.initOption();
            }
        }
    }

    public Integer getWrongTimes() {
        // A null count reads as 0.
        return wrongTimes == null? 0 : wrongTimes;
    }

    public void setWrongTimes(Integer wrongTimes) {
        this.wrongTimes = wrongTimes;
    }

    public Boolean isCanGetAnswer() {
        return isCanGetAnswer;
    }
    public Boolean isCanShowFeedBack() {
        return isCanShowFeedBack;
    }

    public void setCanShowFeedBack(Boolean canShowFeedBack) {
        isCanShowFeedBack = canShowFeedBack;
    }

    public void setCanGetAnswer(Boolean canGetAnswer) {
        isCanGetAnswer = canGetAnswer;
    }

    /**
     * @return 是否是阅读理解
     */
    public boolean isComprehendType(){
        return getQuestionType() == TYPE_COMPREHEND;
    }

    /**
     * @return 填空题个数
     */
    public int getCompletionQuestionNum(){
        int num = 0;
        if (!TextUtils.isEmpty(description)) {
            // 每段连续的下划线算一个空
            Pattern pattern = Pattern.compile("_+");
            Matcher matcher = pattern.matcher(description);
            while (matcher.find()) {
                num++;
            }
        }
        return num;
    }

    /**
     *
     * @return 是否是填空题
     */
    public boolean isCompletionType(){
        return getQuestionType() == TYPE_COMPLETION;
    }

    /**
     * Defaults to true, so the answer area shows unless it is switched off.
     */
    private boolean showMyAnswerContainer = true;

    /**
     * 我的答案栏布局
     * @return 是否显示
     */
    public boolean isShowMyAnswerContainer() {
        return showMyAnswerContainer;
    }

    public void setShowMyAnswerContainer(boolean showMyAnswerContainer) {
        this.showMyAnswerContainer = showMyAnswerContainer;
    }
}
