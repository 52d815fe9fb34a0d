/*
 * Callback run by AbstractQuestionView.onAnswerChange when one is registered.
 */
package elearning.qsxt.train.course.exercise.model;

public interface OnAnswerChangeListener {
    void onChange();
}
