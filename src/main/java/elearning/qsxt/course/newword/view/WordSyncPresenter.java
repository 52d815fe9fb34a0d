package elearning.qsxt.course.newword.view;

import com.obrario.libcommon.interfaces.BasePresenter;

/**
 * 新词同步方案表presenter
 */
public interface WordSyncPresenter extends BasePresenter {

}
