package elearning.qsxt.course.newword.view;

import com.obrario.libcommon.interfaces.BasePresenter;

/**
 * 单词计划具体单词presenter
 */
public interface WordDetailPresenter extends BasePresenter {
}
