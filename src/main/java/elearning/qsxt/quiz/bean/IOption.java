/*
 * Contract an answer option exposes: whether it is the correct choice, its label and its
 * description text.
 */
package elearning.qsxt.quiz.bean;

/**
 * 考试问题Question的选项接口。
 */
public interface IOption {

    boolean isCorrectOption();
    String getLabel();
    String getDescription();

}
