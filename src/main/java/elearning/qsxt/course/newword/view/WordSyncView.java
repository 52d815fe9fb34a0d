/*
 * Sync view contract whose only methods show and hide loading.
 */
package elearning.qsxt.course.newword.view;

import com.obrario.libcommon.interfaces.BaseView;

public interface WordSyncView extends BaseView<WordSyncPresenter> {
    void showLoading();

    void hideLoading();
}
