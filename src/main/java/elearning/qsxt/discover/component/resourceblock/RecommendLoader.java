/*
 * Builds an observable that fetches recommendation rows from the content's data URL and delivers
 * them on the Android main thread, subscribing on the scheduler that SchedulerHelper selects for
 * the I/O scheduler. Before each response reaches subscribers, a side-effect step gathers the ids
 * of purchasable type 11 rows. It looks up offers grouped by catalog through OfferManager, picks
 * one per row with OfferPicker and sets it on that row, changing the response in place.
 */
package elearning.qsxt.discover.component.resourceblock;

import app.net.ServiceFactory;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import elearning.SchedulerHelper;
import elearning.api2.ApiService;
import elearning.bean.response.Offer;
import elearning.bean.response.RecommendResponse;
import elearning.bean.response.component.RecommendContent;
import elearning.qsxt.course.coursecommon.model.OfferManager;
import elearning.qsxt.utils.OfferPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendLoader {
    public static Observable<JsonResult<RecommendResponse>> loadRecommendOffers(RecommendContent content) {
        Observable<JsonResult<RecommendResponse>> recommendStream;
        recommendStream = ServiceFactory.getService(ApiService.class)
                .getRecommendByUrl(content.getDataUrl())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .doOnNext(response -> {
                    // 为可购买的网课填充优惠信息
                    if(!response.isOk() || response.getData() == null || ListUtil.isEmpty(response.getData().getRows())){
                        // A failed, data-less or empty response skips offer filling but is still
                        // emitted unchanged.
                        return;
                    }
                    List<String> goodsIds = new ArrayList<>();
                    for (RecommendResponse.Recommend recommend : response.getData().getRows()) {
                        // Only purchasable type 11 rows are collected; rows [11 purchasable "a", 1
                        // "b", 11 not purchasable "c"] give ["a"].
                        if (recommend.getType() == 11 && recommend.isPurchasable()) {
                            goodsIds.add(recommend.getId());
                        }
                    }
                    if (ListUtil.isEmpty(goodsIds)) {
                        // With no purchasable course, the offer lookup is never made.
                        return;
                    }
                    HashMap<String, List<Offer>> offers = OfferManager.getInstance().groupOffersByCatalog(goodsIds.toArray(new String[0]));
                    for (RecommendResponse.Recommend recommend : response.getData().getRows()) {
                        // The row id is used as the catalog key; a missing key yields null and
                        // then no offer.
                        List<Offer> catalogOffers = offers.get(recommend.getId());
                        Offer offer = ListUtil.isEmpty(catalogOffers) ? null : OfferPicker.pickOffer(catalogOffers);
                        // The type and purchasable check is repeated, so only collected rows
                        // receive an offer, and a row with no offer keeps its current value.
                        if (recommend.getType() == 11 && recommend.isPurchasable() && offer != null) {
                            recommend.setOffer(offer);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread());
        // The mutation runs before the switch to the main thread, so subscribers see rows that
        // already carry their offers.
        return recommendStream;
    }
}
