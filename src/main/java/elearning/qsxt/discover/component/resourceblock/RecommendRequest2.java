/*
 * Requests a recommendation block's rows from its data URL and attaches offers to them before the
 * result is delivered on the main thread.
 */
package elearning.qsxt.discover.component.resourceblock;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;

import com.obrario.libbase.bll.ServiceManager;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.RecommendResponse;
import elearning.bean.response.component.RecommendContent;
import elearning.qsxt.utils.OfferPicker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RecommendRequest2 {
    public static Observable<JsonResult<RecommendResponse>> fetchRecommend(RecommendContent content) {
        return ServiceManager.getService(ElearningRemoteApi.class)
                .getCourseRecommend(content.getDataUrl())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .doOnNext(jsonResult -> {
                    // Offers are attached only for an ok response with data and at least one row;
                    // because this runs before observeOn, it runs on the scheduler picked for the
                    // call, not on the main thread.
                    if (jsonResult.isOk() && jsonResult.getData() != null && !ListUtil.isEmpty(jsonResult.getData().getRows())) {
                        OfferPicker.attachOffers(jsonResult.getData().getRows());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
