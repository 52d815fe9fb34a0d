/*
 * Plain mutable record of one stored quiz answer, with only getters and setters. QuizAnswerDaoImpl
 * binds each field to a column of the quiz_answer table and rebuilds instances from query rows.
 */
package elearning.qsxt.answer;

public class QuizAnswer {

    /**
     * The repository overwrites this from the current UserManager user before saving, replacing
     * any value set earlier.
     */
    private int userId;

    private int schoolId;

    private int classId;

    /**
     * courseId, quizId and questionId start as empty strings, so the insert binds a string unless
     * a setter passes null. subQuestionId and answer start as null and are bound as SQL NULL.
     */
    private String courseId = "";

    private String quizId = "";

    private String questionId = "";

    private String subQuestionId;

    private String answer;

    /**
     * The DAO queries treat 0 as an objective answer and 1 as a subjective one, and
     * saveSubjectiveAnswer stores 1.
     */
    private int type;

    private double selfRating;

    private double studentScore;

    private int timeSpend;

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setStudentScore(double studentScore) {
        this.studentScore = studentScore;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public double getSelfRating() {
        return selfRating;
    }

    public double getStudentScore() {
        return studentScore;
    }

    public String getSubQuestionId() {
        return subQuestionId;
    }

    public int getTimeSpend() {
        return timeSpend;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getClassId() {
        return classId;
    }

    public void setTimeSpend(int timeSpend) {
        this.timeSpend = timeSpend;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuizId() {
        return quizId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setSubQuestionId(String subQuestionId) {
        this.subQuestionId = subQuestionId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSelfRating(double selfRating) {
        this.selfRating = selfRating;
    }
}
