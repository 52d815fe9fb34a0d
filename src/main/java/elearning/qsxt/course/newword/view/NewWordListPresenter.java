package elearning.qsxt.course.newword.view;

import com.obrario.libcommon.interfaces.BasePresenter;

/**
 * 新词单词表presenter
 */
public interface NewWordListPresenter extends BasePresenter {

}
