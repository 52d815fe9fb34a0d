/*
 * View driven by DownloadPresenter: toggles edit and select-all modes, shows total size, count or
 * an empty state, and handles delete confirmation and completion.
 */
package elearning.qsxt.mine.contract;

import com.obrario.libcommon.interfaces.BaseView;

public interface DownloadView extends BaseView<DownloadPresenter> {
    void setEditable(boolean editable);
    void showTotalSize(long size);
    void setSelectAll(boolean selectAll);
    void showEmpty();
    void showCount(int count);
    void showDeleteDone();

    void showDeleteConfirm();

    void hideLoading();
}
