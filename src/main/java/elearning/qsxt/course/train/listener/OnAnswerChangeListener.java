/*
 * Callback with no arguments, fired when an answer changes.
 */
package elearning.qsxt.course.train.listener;

/**
 * 用来监听答案变化
 */
public interface OnAnswerChangeListener {
	public void answerChangeAction();
}
