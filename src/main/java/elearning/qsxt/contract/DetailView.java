/*
 * Detail screen contract whose presenter type is CatalogListener, covering error, loading and
 * empty states.
 */
package elearning.qsxt.contract;

import com.obrario.libcommon.interfaces.BaseView;

public interface DetailView extends BaseView<CatalogListener> {

    void showError(String message);

    void setLoadingVisible(boolean visible);

    void showLoading();

    void showEmpty();
}
