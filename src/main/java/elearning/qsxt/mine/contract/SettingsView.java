/*
 * View for SettingsPresenter: saving settings, showing a page by dialog index, showing an error,
 * hiding loading and refreshing.
 */
package elearning.qsxt.mine.contract;

import com.obrario.libcommon.interfaces.BaseView;

public interface SettingsView extends BaseView<SettingsPresenter> {
    void saveSettings();

    void showPage(int dialogIndex);

    void showError();

    void hideLoading();

    void refresh();
}
