/*
 * Models one quiz question: its text, options, correct solution, the student's answer and score,
 * and nested sub-questions. It implements CacheItem, using questionId as the resource id and
 * behUpdatedTime as the cache time. Numeric question types drive behaviour: 1, 2 and 6 count as
 * objective; type 2 answers are stored sorted and its solution is reduced to letters; 4 is
 * composite; and 5 is the completion type, whose blanks are counted from underscores. initOption
 * flags correct options from the solution, isAnswered and isWrong read the stored answer, and
 * getUploadAnswer or getEmptyAnswer package it for sending.
 */
package elearning.qsxt.question.bean;

import android.text.Html;
import android.text.TextUtils;

import com.obrario.libcommon.utils.DomainUtil;
import com.obrario.libcommon.utils.ListUtil;

import elearning.CApplication;
import elearning.bean.request.QuizStudentAnswer;
import elearning.qsxt.common.constant.Separators;
import elearning.qsxt.course.model2.KnowledgeNode;
import elearning.qsxt.utils.cache.userbind.item.CacheItem;
import elearning.qsxt.utils.misc.ResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Question implements Serializable, CacheItem, Cloneable {
    private String analysis;
    private Integer answerStyle;
    private Long answerTime;
    private Long behUpdatedTime;
    private List<String> cats;
    private String description;
    private Boolean isCanGetAnswer;
    private Boolean isCanShowFeedBack;
    private Boolean isCollect;
    private List<KnowledgeNode> knowledges;
    private List<QuestionOption> options;
    private List<PicItem> picItems;
    private String questionId;
    private String questionSource;
    private Integer questionType;
    private String questionTypeName;
    private String quizId;
    private Double score;
    /**
     * Display number of the question; for a composite question, getDisplayPosition treats it as
     * the first number of a range.
     */
    private int sequence;
    private boolean showMyAnswerContainer;
    /**
     * When true and the score is non-zero, buildTitle adds the score to the bold prefix.
     */
    private boolean showQuestionScore;
    private String solution;
    private String source;
    /**
     * For type 2 this holds the letters sorted, as setStudentAnswer writes them, which is the form
     * isWrong compares against.
     */
    private String studentAnswer;
    private Double studentScore;
    private int subQuestionNum;
    /**
     * Copied deeply by clone and walked recursively by initOption.
     */
    private List<Question> subQuestions;
    private List<String> subjects;
    private int timeSpend;
    /**
     * Null until set; getWrongTimes reports null as 0.
     */
    private Integer wrongTimes;

    // Bold "(type[,score unit])" prefix for the description
    private String buildTitle() {
        StringBuilder sb = new StringBuilder();
        sb.append("<b>");
        sb.append("(");
        sb.append(getQuestionTypeName());
        // For example, type name "T" with score 2.0 gives "<b>(T,2.0U)</b>", where U is the text
        // of the appended string resource. A zero score shows only the type name.
        if (this.showQuestionScore && getScore().doubleValue() != 0.0d) {
            sb.append(",");
            sb.append(getScore());
            sb.append(CApplication.getAppContext().getString(2131756608));
        }
        sb.append(")");
        sb.append("</b>");
        return sb.toString();
    }

    /**
     * True only for type 5 text with at least two underscore runs; isAnswered then switches to the
     * separator-aware check.
     */
    private boolean isMultiBlank() {
        // Reads the type through the null-safe getter.
        return getQuestionType().intValue() == 5 && getCompletionQuestionNum() > 1;
    }

    public Question() {
        // Both Boolean flags and showMyAnswerContainer start true. isCollect and wrongTimes start
        // null, which isCollect and getWrongTimes turn into false and 0.
        Boolean bool = true;
        this.isCanShowFeedBack = bool;
        this.isCanGetAnswer = bool;
        this.showMyAnswerContainer = true;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so options, picItems and the other lists stay
        // shared with the original. Only a non-empty subQuestions list is replaced, by a new list
        // of recursively cloned sub-questions.
        Question question = (Question) super.clone();
        if (!ListUtil.isEmpty(this.subQuestions)) {
            List<Question> subQuestions = new ArrayList<>();
            for (Question q : this.subQuestions) {
                subQuestions.add((Question) q.clone());
            }
            question.setSubQuestions(subQuestions);
        }
        return question;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Question.class != obj.getClass()) {
            return false;
        }
        Question question = (Question) obj;
        // Identity rests on questionId alone. Two distinct questions with an empty or null id are
        // never equal, and hashCode returns 0 for them to stay consistent.
        if (TextUtils.isEmpty(this.questionId) || !this.questionId.equals(question.getQuestionId())) {
            return false;
        }
        return true;
    }

    public String getAnalysis() {
        return this.analysis;
    }

    public Integer getAnswerStyle() {
        return DomainUtil.getSafeInteger(this.answerStyle);
    }

    public Long getAnswerTime() {
        return DomainUtil.getSafeLong(this.answerTime);
    }

    public long getBehUpdatedTime() {
        return DomainUtil.getSafeLong(this.behUpdatedTime);
    }

    @Override
    public long getCacheTime() {
        // Cache time is behUpdatedTime, read through the safe getter.
        return getBehUpdatedTime();
    }

    public List<String> getCats() {
        return this.cats;
    }

    public String getCombineDescription() {
        // Uses the raw field, so a null or empty description yields just the title with no
        // fallback text. When the text opens with "<p>", the title goes after those three
        // characters so that it stays inside the paragraph: "<p>Hi</p>" becomes
        // "<p><b>(T)</b>Hi</p>". Otherwise the title is prefixed.
        if (description != null) {
            if (description.startsWith("<p>")) {
                StringBuilder sb = new StringBuilder(this.description);
                sb.insert(3, buildTitle());
                return sb.toString();
            }
            return buildTitle().concat(this.description);
        }
        return buildTitle();
    }

    // Counts runs of underscores (blanks) in the plain text; at least 1 when there is a description
    public int getCompletionQuestionNum() {
        if (TextUtils.isEmpty(this.description)) {
            return 0;
        }
        // Html.fromHtml drops the tags, so underscores are counted in the visible text; for
        // example, "a __ b ___ c" holds two runs and gives 2.
        String trim = Html.fromHtml(this.description).toString();
        Pattern p = Pattern.compile("_+");
        Matcher matcher = p.matcher(trim);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        if (count == 0) {
            return 1;
        }
        return count;
    }

    public String getDescription() {
        // Null or empty text falls back to a string resource instead of being returned as is.
        return TextUtils.isEmpty(this.description) ? ResourceUtils.getString(2131756513) : this.description;
    }

    public String getDisplayPosition() {
        // For example, a composite question with sequence 3, a non-null sub-question list and
        // subQuestionNum 4 shows "3~6". The range uses subQuestionNum, not the size of the list.
        if (isCompositeType() && this.subQuestions != null) {
            return this.sequence + "~" + ((this.sequence + this.subQuestionNum) - 1);
        }
        return String.valueOf(this.sequence);
    }

    public QuizStudentAnswer getEmptyAnswer() {
        QuizStudentAnswer answer = new QuizStudentAnswer();
        answer.setAnswer("");
        answer.setQuestionId(getQuestionId());
        answer.setScore(Double.valueOf(0.0d));
        answer.setTimeSpend(0);
        return answer;
    }

    public List<KnowledgeNode> getKnowledgePoints() {
        return this.knowledges;
    }

    public List<QuestionOption> getOptions() {
        return this.options;
    }

    public List<PicItem> getPicItems() {
        return this.picItems;
    }

    public String getQuestionId() {
        return this.questionId;
    }

    public String getQuestionSource() {
        return this.questionSource;
    }

    public Integer getQuestionType() {
        return DomainUtil.getSafeInteger(this.questionType);
    }

    public String getQuestionTypeName() {
        return this.questionTypeName;
    }

    public String getQuizId() {
        return this.quizId;
    }

    @Override
    public String getResourceId() {
        return this.questionId;
    }

    public Double getScore() {
        return DomainUtil.getSafeDouble(this.score);
    }

    public int getSequence() {
        return this.sequence;
    }

    public String getSolution() {
        // A null solution reads as "", so initOption and isWrong work on a string in every case.
        if (solution == null) {
            return "";
        }
        // For type 2 the letters-only result is written back to the field, so "A, C" permanently
        // becomes "AC". The type is read through the null-safe getter.
        if (getQuestionType().intValue() == 2) {
            this.solution = solution.replaceAll("[^a-zA-Z]", "");
        }
        return this.solution;
    }

    public String getSource() {
        return this.source;
    }

    public String getStudentAnswer() {
        return this.studentAnswer;
    }

    public Double getStudentScore() {
        return DomainUtil.getSafeDouble(this.studentScore);
    }

    public int getSubQuestionNum() {
        return this.subQuestionNum;
    }

    public List<Question> getSubQuestions() {
        return this.subQuestions;
    }

    public List<String> getSubjects() {
        return this.subjects;
    }

    public int getTimeSpend() {
        return this.timeSpend;
    }

    public QuizStudentAnswer getUploadAnswer() {
        QuizStudentAnswer answer = new QuizStudentAnswer();
        // A null answer is sent as an empty string, and the score goes through the safe getter.
        answer.setAnswer(getStudentAnswer() == null ? "" : getStudentAnswer());
        answer.setQuestionId(getQuestionId());
        answer.setScore(getStudentScore());
        answer.setTimeSpend(getTimeSpend());
        return answer;
    }

    public Integer getWrongTimes() {
        return wrongTimes == null ? 0 : wrongTimes;
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(this.questionId) ? 0 : this.questionId.hashCode();
    }

    public void initOption() {
        // Each option is marked correct when the solution contains its label; for example,
        // solution "AC" marks A and C. With an empty solution the options' flags are left as they
        // were. Sub-questions are then handled the same way, recursively.
        if (!ListUtil.isEmpty(getOptions())) {
            for (QuestionOption option : getOptions()) {
                if (!TextUtils.isEmpty(getSolution())) {
                    option.setCorrectOption(getSolution().contains(option.getLabel()));
                }
            }
        }
        if (!ListUtil.isEmpty(this.subQuestions)) {
            for (Question question : this.subQuestions) {
                question.initOption();
            }
        }
    }

    public boolean isAnswered() {
        // Multi-blank completion questions need some text besides separators; every other question
        // counts as answered once studentAnswer is non-empty.
        if (isMultiBlank()) {
            return isMultiCompletionQuestionAnswered();
        }
        return !TextUtils.isEmpty(this.studentAnswer);
    }

    public Boolean isCanGetAnswer() {
        return this.isCanGetAnswer;
    }

    public Boolean isCanShowFeedBack() {
        return this.isCanShowFeedBack;
    }

    public boolean isCollect() {
        Boolean bool = this.isCollect;
        return bool == null ? false : bool.booleanValue();
    }

    public boolean isCompletionType() {
        return getQuestionType().intValue() == 5;
    }

    public boolean isCompositeType() {
        return getQuestionType().intValue() == 4;
    }

    // Answered when something besides the blank separators was entered
    public boolean isMultiCompletionQuestionAnswered() {
        if (TextUtils.isEmpty(this.studentAnswer)) {
            return false;
        }
        // For example, an answer made only of separators, with every blank left empty, reduces to
        // "" and counts as not answered.
        if (this.studentAnswer.contains(Separators.SEPARATOR)) {
            return !TextUtils.isEmpty(this.studentAnswer.replace(Separators.SEPARATOR, ""));
        }
        return true;
    }

    public boolean isObjectQuestion() {
        // These are the types that isWrong checks by comparing letters and that QuestionItem marks
        // right or wrong.
        return getQuestionType().intValue() == 1 || getQuestionType().intValue() == 2 || getQuestionType().intValue() == 6;
    }

    public boolean isShowMyAnswerContainer() {
        return this.showMyAnswerContainer;
    }

    public boolean isWrong() {
        // An unanswered question is never reported as wrong.
        if (!isAnswered()) {
            return false;
        }
        if (isObjectQuestion()) {
            // The solution's characters are sorted to match the sorted form that setStudentAnswer
            // stores. For type 2, "C, A" first becomes "CA" in getSolution and then "AC" here,
            // which equals the answer "AC", so that answer is right.
            char[] ch = getSolution().toCharArray();
            Arrays.sort(ch);
            return !new String(ch).equals(this.studentAnswer);
        }
        // Other types are judged by score: the safe student score must equal the stored score
        // exactly, so 1.5 out of 2.0 counts as wrong.
        return !getStudentScore().equals(this.score);
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setAnswerStyle(Integer answerStyle) {
        this.answerStyle = answerStyle;
    }

    public void setAnswerTime(Long answerTime) {
        this.answerTime = answerTime;
    }

    public void setBehUpdatedTime(Long behUpdatedTime) {
        this.behUpdatedTime = behUpdatedTime;
    }

    public void setCanGetAnswer(Boolean canGetAnswer) {
        this.isCanGetAnswer = canGetAnswer;
    }

    public void setCanShowFeedBack(Boolean canShowFeedBack) {
        this.isCanShowFeedBack = canShowFeedBack;
    }

    public void setCats(List<String> cats) {
        this.cats = cats;
    }

    public void setCollect(boolean collect) {
        this.isCollect = Boolean.valueOf(collect);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setKnowledgePoints(List<KnowledgeNode> knowledges) {
        this.knowledges = knowledges;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    public void setPicItems(List<PicItem> pics) {
        this.picItems = pics;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionSource(String questionSource) {
        this.questionSource = questionSource;
    }

    public void setQuestionType(Integer questionType) {
        this.questionType = questionType;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setShowMyAnswerContainer(boolean showMyAnswerContainer) {
        this.showMyAnswerContainer = showMyAnswerContainer;
    }

    public void setShowQuestionScore(boolean showQuestionScore) {
        this.showQuestionScore = showQuestionScore;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public void setSource(String source) {
        this.source = source;
    }

    // Multiple-choice answers are stored with their letters sorted
    public void setStudentAnswer(String studentAnswer) {
        // The type is read at call time, so setQuestionType must run first for the sort to happen;
        // for example, "CA" is then stored as "AC".
        if (getQuestionType().intValue() == 2 && studentAnswer != null) {
            char[] ch = studentAnswer.toCharArray();
            Arrays.sort(ch);
            this.studentAnswer = new String(ch);
            return;
        }
        this.studentAnswer = studentAnswer;
    }

    public void setStudentScore(Double studentScore) {
        this.studentScore = studentScore;
    }

    public void setSubQuestionNum(int subQuestionNum) {
        this.subQuestionNum = subQuestionNum;
    }

    public void setSubQuestions(List<Question> subQuestions) {
        this.subQuestions = subQuestions;
    }

    public void setSubjects(List<String> subjects) {
        this.subjects = subjects;
    }

    public void setTimeSpend(int timeSpend) {
        this.timeSpend = timeSpend;
    }

    public void setWrongTimes(Integer wrongTimes) {
        this.wrongTimes = wrongTimes;
    }
}
