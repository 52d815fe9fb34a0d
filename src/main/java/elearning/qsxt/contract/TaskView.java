package elearning.qsxt.contract;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.CatalogDetailResponse;

/**
 * showLoading takes the loading flag; showMessage passes text for display.
 */
public interface TaskView extends BaseView<TaskPresenter> {

    void showTaskCatalog(CatalogDetailResponse courseDetailResponse);

    void showLoading(boolean showLoading);

    void showMessage(String msg);
}
