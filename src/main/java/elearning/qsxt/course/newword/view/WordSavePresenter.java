package elearning.qsxt.course.newword.view;

import com.obrario.libcommon.interfaces.BasePresenter;

/**
 * 保存新词presenter
 */
public interface WordSavePresenter extends BasePresenter {

}
