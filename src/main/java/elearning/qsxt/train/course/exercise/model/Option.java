/*
 * A single answer choice behind IOption, filled by setters; nothing here ties the label to
 * correctness.
 */
package elearning.qsxt.train.course.exercise.model;

import java.io.Serializable;

/**
 * 题目的一个选项：标签（如 "A"）和内容；是否正确由 Question.initOption 按答案设置
 */
public class Option implements IOption, Serializable {
    private String id;
    private String label;
    private String description;
    /**
     * Stays false until set, so every option starts out as incorrect.
     */
    private boolean correctOption;

    public void setId(String id) {
        this.id = id;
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
