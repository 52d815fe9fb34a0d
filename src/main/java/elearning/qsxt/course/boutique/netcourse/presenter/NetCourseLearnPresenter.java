/*
 * Loads a catalog's detail and its share info for the net-course learning screen, and pushes each
 * outcome to the attached CategoryView2. The two loads run independently and report back only
 * through view callbacks, so a caller may start them in any order. subscribe and unsubscribe have
 * empty bodies, so loading needs no set-up call first.
 */
package elearning.qsxt.course.boutique.netcourse.presenter;

import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.GetShareInfoResponse;
import elearning.qsxt.course.boutique.netcourse.contract.CategoryPresenter;
import elearning.qsxt.course.boutique.netcourse.contract.CategoryView2;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.catalog.CatalogDetailLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

public class NetCourseLearnPresenter extends BasicPresenter<CategoryView2> implements CategoryPresenter {


    /**
     * Hands the id to CatalogDetailLoader with the fixed second argument 8. A success goes to
     * showCatalogDetail, and a failure's message goes to showErrorMessage unchanged.
     */
    public void loadCatalog(String catalogId) {
        new CatalogDetailLoader(new CatalogDetailLoader.CatalogDetailCallback() {
            @Override
            public void onLoaded(CatalogDetailResponse catalogDetailResponse) {
                getView().showCatalogDetail(catalogDetailResponse);
            }

            @Override
            public void onError(String msg) {
                getView().showErrorMessage(msg);
            }
        }).loadCatalog(catalogId, 8);
    }

    public void loadShareInfo(String catalogId) {
        // Every request carries school id 0 and content type 18 along with the given catalog id.
        GetShareInfoRequest request = new GetShareInfoRequest();
        request.setContentId(catalogId);
        request.setSchoolId(0);
        request.setContentType(18);
        // The call runs on the scheduler that SchedulerHelper picks from the IO scheduler. Results
        // arrive on the Android main thread, so the callbacks can touch the view directly.
        ServiceManager.getService(ElearningRemoteApi.class)
                .getShareInfo(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<GetShareInfoResponse>>() {
                    @Override
                    public void accept(JsonResult<GetShareInfoResponse> response) throws Exception {
                        // A reply counts as success only when it is ok and also carries data. An
                        // ok reply with null data falls through to the tip branch.
                        if (response.isOk() && response.getData() != null) {
                            getView().showShareInfo(response.getData());
                        } else {
                            // Shows the server message when it is non-empty and the fallback
                            // string resource otherwise; for example, an error reply with an empty
                            // message shows the fallback.
                            getView().showTipMessage(TextUtils.isEmpty(response.getMessage()) ? CApplication.getAppContext().getString(2131755257) : response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable response) throws Exception {
                        // Any failure in the call shows the same fallback string as the reply
                        // branch, and the throwable's detail is not shown.
                        getView().showTipMessage(CApplication.getAppContext().getString(2131755257));
                    }
                });
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

}
