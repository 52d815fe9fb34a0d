/*
 * Mutable pair of indexes that locates one entry on an answer sheet: the index of a top-level
 * question and the index of a sub-question within it. Both values are stored exactly as given,
 * with no range checks.
 */
package elearning.qsxt.quiz.bean;

public class AnswerSheetItemPosition {
    public AnswerSheetItemPosition(int questionIndex, int subQuestionIndex) {
        this.questionIndex = questionIndex;
        this.subQuestionIndex = subQuestionIndex;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public int getSubQuestionIndex() {
        return subQuestionIndex;
    }

    public void setSubQuestionIndex(int subQuestionIndex) {
        this.subQuestionIndex = subQuestionIndex;
    }

    private int questionIndex;
    private int subQuestionIndex;
}
