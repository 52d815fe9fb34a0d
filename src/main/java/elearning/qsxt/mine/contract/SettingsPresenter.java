/*
 * Presenter contract paired with SettingsView; it adds no methods to BasePresenter.
 */
package elearning.qsxt.mine.contract;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface SettingsPresenter extends BasePresenter {
}
