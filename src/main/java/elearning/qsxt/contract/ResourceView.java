/*
 * Resource screen contract paired with ResourcePresenter: it receives a course name, share info
 * and catalog detail.
 */
package elearning.qsxt.contract;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.GetShareInfoResponse;

public interface ResourceView extends BaseView<ResourcePresenter> {
    void showCourseName(String courseName);

    void showResourceShare(GetShareInfoResponse shareInfo);

    void showResourceCatalog(CatalogDetailResponse response);
}
