/*
 * Presenter for a landing page that is built from a notification's custom data and can be shared.
 * loadNotificationDetail fetches the notification, parses its custom data into a page through the
 * HomePageManager singleton and shows it, or ends the page when there is nothing to show.
 * loadShareInfo fetches share data of content type 21 and reports whether sharing is available.
 * Both run the request on SchedulerHelper's choice of io scheduler and deliver on the Android main
 * thread.
 */
package elearning.qsxt.discover.presenter;

import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.NotificationDetail;
import elearning.bean.response.component.DCPageResponse;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.contract.DetailPresenter;
import elearning.qsxt.contract.PagePlayView;
import elearning.qsxt.home.model.HomePageManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

public class MarketLandingPresenter extends BasicPresenter<PagePlayView> implements DetailPresenter {

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
    }

    public void loadShareInfo(int id) {
        // The numeric id is sent as a string with content type 21.
        ServiceManager.getService(ElearningRemoteApi.class)
                .getShareInfo(new GetShareInfoRequest(String.valueOf(id), 21))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonResult<GetShareInfoResponse>>() {
            @Override
            public void accept(JsonResult<GetShareInfoResponse> result) throws Exception {
                // showShareState gets true and the data only for an ok reply that carries data;
                // any failure gives false and null.
                if (result.isOk() && result.getData() != null) {
                    getView().showShareState(true, result.getData());
                } else {
                    getView().showShareState(false, null);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showShareState(false, null);
            }
        });
    }

    public void loadNotificationDetail(int id) {
        ServiceManager.getService(ElearningRemoteApi.class)
                .getNotificationDetail(id)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<NotificationDetail>>() {
                    @Override
                    public void accept(JsonResult<NotificationDetail> jsonResult) throws Exception {
                        // A failed reply, missing data or empty custom data ends the page without
                        // parsing, as does a thrown error.
                        if (!jsonResult.isOk() || jsonResult.getData() == null
                                || TextUtils.isEmpty(jsonResult.getData().getCustomData())) {
                            getView().onPageEnd();
                            return;
                        }

                        NotificationDetail data = jsonResult.getData();
                        // The custom data text is handed to parsePage and its result is shown as
                        // is.
                        DCPageResponse response = HomePageManager.getInstance().parsePage(data.getCustomData());
                        getView().showPage(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().onPageEnd();
                    }
                });
    }
}
