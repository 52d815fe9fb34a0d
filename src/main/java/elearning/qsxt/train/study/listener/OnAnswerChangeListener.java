/*
 * Single no-argument callback invoked when an answer changes.
 */
package elearning.qsxt.train.study.listener;

/**
 * 答案改变时响应接口
 * 
 */
public interface OnAnswerChangeListener {

	void answerChangeAction();

}
