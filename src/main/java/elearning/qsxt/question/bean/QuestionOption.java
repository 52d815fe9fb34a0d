package elearning.qsxt.question.bean;

import java.io.Serializable;

/**
 * One choice of a question: its label ("A", "B" ...) and its text. correctOption is set on the
 * device by Question.initOption from the solution.
 */
public class QuestionOption implements DescribedItem, Serializable {
    private String label;
    private String description;
    private boolean correctOption;

    @Override
    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isCorrectOption() {
        return this.correctOption;
    }

    public void setCorrectOption(boolean correctOption) {
        this.correctOption = correctOption;
    }
}
