/*
 * View contract driven by CategoryPresenter. It has callbacks to show a catalog detail, share
 * info, and plain tip or error messages.
 */
package elearning.qsxt.course.boutique.netcourse.contract;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.GetShareInfoResponse;

public interface CategoryView2 extends BaseView<CategoryPresenter> {

  void showCatalogDetail(CatalogDetailResponse catalogDetail);

  void showShareInfo(GetShareInfoResponse share);

  void showTipMessage(String msg);

  void showErrorMessage(String msg);
}
