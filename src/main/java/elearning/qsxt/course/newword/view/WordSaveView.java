/*
 * View contract for saving a word: reports a message or success.
 */
package elearning.qsxt.course.newword.view;

import com.obrario.libcommon.interfaces.BaseView;

/**
 * 保存新词view
 */

public interface WordSaveView extends BaseView<WordSavePresenter> {
    void showMessage(String msg);

    void showSuccess();
}
