/*
 * Holds one choice of a multiple-choice question in the IOption form that the exercise code reads:
 * a label, a description and a correctness flag. The flag is never computed in this class. Whoever
 * builds the option must call setCorrectOption, or the flag stays false.
 */
package elearning.qsxt.degree.course.quiz.model;

import elearning.qsxt.train.course.exercise.model.IOption;

import java.io.Serializable;

/**
 * 选择题选项；correctOption 按题目答案是否含本选项标签得出
 */
public class Option implements IOption, Serializable {
    private String questionId;
    private String label;
    private String description;
    private boolean correctOption;

    public String getQuestionId() {
        return questionId;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean isCorrectOption() {
        return correctOption;
    }

    public void setCorrectOption(boolean correctOption) {
        this.correctOption = correctOption;
    }
}
