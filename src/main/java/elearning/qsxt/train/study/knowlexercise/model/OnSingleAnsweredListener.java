/*
 * Callback fired by KnowlQuesBaseView.hasAnsweredAction once a question has been answered.
 */
package elearning.qsxt.train.study.knowlexercise.model;

public interface OnSingleAnsweredListener {
    public void hasAnswered();
}
