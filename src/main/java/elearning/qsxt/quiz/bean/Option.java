package elearning.qsxt.quiz.bean;

import java.io.Serializable;

/**
 * One choice of a Question: label and text as the server sends them; correctOption is set by
 * Question.initOption from the solution.
 */
public class Option implements IOption, Serializable {
    private String label;
    private String description;
    private boolean correctOption;

    @Override
    public boolean isCorrectOption() {
        return this.correctOption;
    }

    public void setCorrectOption(boolean correctOption) {
        this.correctOption = correctOption;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public String getDescription() {
        return this.description;
    }
}
