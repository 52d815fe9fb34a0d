/*
 * Loads a material catalog entry and its share data for a ShareView. loadMaterial fetches catalog
 * type 10 through CatalogDetailLoader, stores a response that carries material detail in the
 * CatalogTreeManager singleton, builds the material trees and then signals the view. loadShareInfo
 * asks the remote API for share data of content type 20 and passes the data, or an error text, to
 * the view.
 */
package elearning.qsxt.discover.presenter;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.GetShareInfoResponse;
import elearning.disposable.R;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.catalog.CatalogDetailLoader;
import elearning.qsxt.contract.ShareListener;
import elearning.qsxt.contract.ShareView;
import elearning.qsxt.behavior.CatalogTreeManager;
import elearning.qsxt.utils.misc.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

public class DiscoverMaterialPresenter extends BasicPresenter<ShareView> implements ShareListener {

    /**
     * Catalog type 10 is requested; a reply that is null or lacks material detail is shown as not
     * found.
     */
    public void loadMaterial(String catalogId) {
        CatalogDetailLoader catalogDetailLoader = new CatalogDetailLoader(new CatalogDetailLoader.CatalogDetailCallback() {
            @Override
            public void onLoaded(CatalogDetailResponse detailResponse) {
                if (null != detailResponse && null != detailResponse.getMaterialDetail()) {
                    // The detail is stored in the singleton with type 10 before buildMaterialTrees
                    // is called, and the view is told through onShareClicked only after both
                    // steps.
                    CatalogTreeManager.getInstance().setDetail(detailResponse, 10);
                    CatalogTreeManager.getInstance().buildMaterialTrees();
                    getView().onShareClicked();

                } else {
                    getView().showShareError(ResourceUtils.getString(R.string.discover_recommend_no_found));
                }
            }

            @Override
            public void onError(String errorMsg) {
                // A load error shows the no-network text when the device is offline, otherwise the
                // generic load error.
                getView().showShareError(ResourceUtils.getString(
                        NetReceiver.isNetworkError(CApplication.getAppContext()) ? R.string.libcommon_no_network
                                : R.string.elearning_load_date_error));
            }
        });

        catalogDetailLoader.loadCatalog(catalogId, 10);
    }

    public void loadShareInfo(String contentId) {
        GetShareInfoRequest shareRequest = new GetShareInfoRequest();
        shareRequest.setContentId(contentId);
        // The content type is fixed at 20, and no school id is set here.
        shareRequest.setContentType(20);
        ServiceManager.getService(ElearningRemoteApi.class)
                .getShareInfo(shareRequest)
                .subscribeOn(SchedulerHelper
                        .selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper
                        .selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<GetShareInfoResponse>>() {
                    @Override
                    public void accept(JsonResult<GetShareInfoResponse> result) throws Exception {
                        // A not-ok reply or missing data, like a thrown error, sends the share
                        // error text to showShareUrl instead of calling showShare.
                        if (result.isOk() && result.getData() != null) {
                            getView().showShare(result.getData());
                        } else {
                            getView().showShareUrl(ResourceUtils.getString(R.string.elearning_share_error));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        getView().showShareUrl(ResourceUtils.getString(R.string.elearning_share_error));
                    }
                });
    }
}
