/*
 * Presenter for DownloadView; its one call beyond BasePresenter is loadData.
 */
package elearning.qsxt.mine.contract;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface DownloadPresenter extends BasePresenter {
    void loadData();
}
