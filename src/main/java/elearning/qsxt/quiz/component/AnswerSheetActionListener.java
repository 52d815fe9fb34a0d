/*
 * Receives the answer sheet's submit and back-icon clicks.
 */
package elearning.qsxt.quiz.component;

public interface AnswerSheetActionListener {
    void onSubmit();
    void onClose();
}
