/*
 * Presenter for a catalog detail page that fetches share data, loads the catalog entry and records
 * a behavior update. loadShareInfo builds a share request from the resource type and the view's
 * getShareTitle, runs it on SchedulerHelper's choice of io scheduler and delivers on the main
 * thread, keeping the last good share reply in a field. loadCatalogDetail hands loading to
 * CatalogDetailLoader and forwards its callbacks to the CatalogView. reportBehavior passes a
 * matching behavior item to the BehaviorRelatedManager singleton. The reply callbacks check
 * isViewAttached before touching the view.
 */
package elearning.qsxt.discover.presenter;

import android.app.Activity;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.GetShareInfoResponse;
import elearning.disposable.R;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.catalog.CatalogDetailLoader;
import elearning.qsxt.contract.CatalogPresenter;
import elearning.qsxt.contract.CatalogView;
import elearning.qsxt.behavior.BehaviorRelatedManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

public class DetailPagePresenter
        extends BasicPresenter<CatalogView>
        implements CatalogPresenter {
    /**
     * Used only for toasts and string lookup when a share reply arrives after the view has
     * detached.
     */
    private final Activity activity;

    public DetailPagePresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    /**
     * Last share data from an ok reply; it survives later calls, so a later not-ok reply shows
     * this older value, or null if no call has succeeded yet.
     */
    private GetShareInfoResponse shareInfo = null;
    /**
     * Maps resourceType to a content type: 8 gives 18, 9 gives 19, 6 gives 16, 2 gives 9 and 3
     * gives 6; any other value leaves the content type unset on the request.
     */
    private GetShareInfoRequest buildShareRequest(int resourceType) {
        GetShareInfoRequest shareRequest = new GetShareInfoRequest();
        shareRequest.setSchoolId(0);

        switch (resourceType) {
            case 8:
                shareRequest.setContentType(18);
                break;
            case 9:

                shareRequest.setContentType(19);
                break;
            case 6:
                shareRequest.setContentType(16);
                break;
            case 2:
                shareRequest.setContentType(9);
                break;
            case 3:
                shareRequest.setContentType(6);
                break;
        }

        // The content id is read from the view while the request is built, before anything is
        // sent, so the view is needed at call time.
        shareRequest.setContentId(getView().getShareTitle());
        return shareRequest;
    }

    public void loadShareInfo(final int resourceType) {
        GetShareInfoRequest shareRequest = buildShareRequest(resourceType);
        ServiceManager.getService(ElearningRemoteApi.class)
                .getShareInfo(shareRequest)
                .subscribeOn(SchedulerHelper
                        .selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper
                        .selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<GetShareInfoResponse>>() {
                    @Override
                    public void accept(JsonResult<GetShareInfoResponse> result) throws Exception {
                        // A reply after detach only raises a toast; shareInfo is not updated.
                        if (!isViewAttached()) {
                            ToastUtil.toast(activity, activity.getResources().getString(R.string.elearning_share_error));
                            return;
                        }

                        // Example: a first call succeeds and stores A; a second call returns
                        // not-ok, so shareInfo keeps A and the view is shown A again.
                        if( result != null && result.isOk() && result.getData() != null){
                            shareInfo = result.getData();
                        }
                        getView().showShareInfo(shareInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (!isViewAttached()) {
                            ToastUtil.toast(activity, activity.getResources().getString(R.string.elearning_share_error));
                            return;
                        }
                        // A thrown error shows null rather than the kept shareInfo.
                        getView().showShareInfo(null);
                    }
                });
    }

    /**
     * Resource type 2 uses behavior key 11, 6 uses 12 and 9 uses 17; each passes the same key and
     * the view's getShareTitle to updateUpdatedTime, and any other type records nothing.
     */
    public void reportBehavior(CatalogDetailResponse detailResponse, int resourceType) {
        switch (resourceType) {
            case 2:
                BehaviorRelatedManager.getInstance().updateUpdatedTime(
                        detailResponse.getBehaviorRelatedItem(11),
                        getView().getShareTitle(),
                        11
                );
                break;
            case 6:
                BehaviorRelatedManager.getInstance().updateUpdatedTime(
                        detailResponse.getBehaviorRelatedItem(12),
                        getView().getShareTitle(),
                        12
                );
                break;
            case 9:
                BehaviorRelatedManager.getInstance().updateUpdatedTime(
                        detailResponse.getBehaviorRelatedItem(17),
                        getView().getShareTitle(),
                        17
                );
                break;
        }
    }

    /**
     * A reply that comes after the view detaches is dropped; a success goes to showCatalogDetail
     * and an error message goes to showShareError.
     */
    public void loadCatalogDetail(String catalogId, int resourceType) {
        CatalogDetailLoader catalogDetailLoader = new CatalogDetailLoader(new CatalogDetailLoader.CatalogDetailCallback() {
            @Override
            public void onLoaded(CatalogDetailResponse detailResponse) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showCatalogDetail(detailResponse);
            }

            @Override
            public void onError(String errorMsg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showShareError(errorMsg);
            }
        });
        catalogDetailLoader.loadCatalog(catalogId, resourceType);
    }

}
