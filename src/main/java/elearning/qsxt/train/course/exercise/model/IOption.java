package elearning.qsxt.train.course.exercise.model;

/**
 * 选项接口
 */
public interface IOption {

    /**
     * 获取选项描述
     * @return
     */
    String getDescription();

    /**
     * 获取选项名
     * @return
     */
    String getLabel();

    /**
     * 是否正确选项
     * @return
     */
    boolean isCorrectOption();
}
