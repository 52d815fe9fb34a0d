/*
 * Callback taking a question index and the selected answer's index.
 */
package elearning.qsxt.quiz.listener;

public interface OnAnswerSelectedListener {
    public void onAnswerSelected(int questionIndex, int answerIndex);
}
