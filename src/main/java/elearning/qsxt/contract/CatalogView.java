/*
 * Contract for a catalog screen paired with CatalogPresenter: it renders catalog detail and share
 * results and returns the title used when sharing.
 */
package elearning.qsxt.contract;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.GetShareInfoResponse;

public interface CatalogView extends BaseView<CatalogPresenter> {

    void showShareInfo(GetShareInfoResponse shareInfo);

    void showCatalogDetail(CatalogDetailResponse response);

    void showShareError(String errMsg);

    String getShareTitle();
}
