/*
 * Queries purchase history and offers from the remote API and reports the results through the
 * callback interfaces declared at the end. checkPurchaseType and checkTrial look up one catalog id
 * in the history list, while fetchBestOffer and fetchOfferByType choose among the offers returned
 * for one catalog id. groupOffersByCatalog instead returns a map that its subscriber fills. The
 * callback-based methods subscribe on a background scheduler and deliver results on the main
 * thread, and a failed request becomes a negative result or an error message. The instance holds
 * no state of its own.
 */
package elearning.qsxt.course.coursecommon.model;

import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;

import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.HistoryResponse;
import elearning.bean.response.Offer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfferManager {
    private static OfferManager instance;

    private OfferManager() {
    }

    /**
     * Lazily creates the one shared instance.
     */
    public static OfferManager getInstance() {
        if (instance == null) {
            instance = new OfferManager();
        }
        return instance;
    }

    /**
     * 检测购买状态
     * 在历史记录中匹配catalogId，再按webBuyMode判断
     *
     * @param catalogId
     * @param webBuyMode 购买方式
     * @param callback
     */
    public void checkPurchaseType(final String catalogId, final int webBuyMode,
                                  final PurchaseCallback callback) {
        // The callback is called at most once. When the catalog id is found, the result depends on
        // webBuyMode: mode 1 gives true only for offer type 2; modes 2 and 3 give true for any
        // type except 1, so type 1 gives false and type 2 gives true; mode 5 always gives true. A
        // missing catalog, a failed response or a request error gives false. catalogId and
        // callback must not be null.
        ElearningRemoteApi api = ServiceManager.getService(ElearningRemoteApi.class);
        api.getHistoryCourses(1, 1).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(
                new Consumer<JsonResult<List<HistoryResponse>>>() {
                    @Override
                    public void accept(JsonResult<List<HistoryResponse>> response) {
                        boolean purchased = false;
                        if (response.isOk() && response.getData() != null) {
                            List<HistoryResponse> historyList = response.getData();
                            for (HistoryResponse history : historyList) {
                                if (catalogId.equals(history.getCatalogId())) {
                                    switch (webBuyMode) {
                                        case 1:
                                            callback.onResult(history.getOfferType() == 2);
                                            break;
                                        case 2:
                                        case 3:
                                            callback.onResult(history.getOfferType() != 1);
                                            break;
                                        case 5:
                                            callback.onResult(true);
                                            break;
                                        default:
                                            // 其他购买方式不回调
                                            break;
                                    }
                                    // Set for every mode, including those that make no callback,
                                    // so the false fallback below is skipped and an unlisted mode
                                    // produces no callback at all.
                                    purchased = true;
                                    break;
                                }
                            }
                        }
                        if (!purchased) {
                            //历史记录中没有此catalogId
                            callback.onResult(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onResult(false);
                    }
                });
    }

    /**
     * 检查体验卡状态
     *
     * @param catalogId
     * @param callback
     */
    public void checkTrial(final String catalogId, final TrialStatusCallback callback) {
        // Reports 1 if any history entry with this catalog id is a trial; entries for the same
        // catalog that are not trials keep the search going. Otherwise it reports -1, as it also
        // does for failed responses and request errors.
        ElearningRemoteApi api = ServiceManager.getService(ElearningRemoteApi.class);
        api.getHistoryCourses(1, 1).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(
                new Consumer<JsonResult<List<HistoryResponse>>>() {
                    @Override
                    public void accept(JsonResult<List<HistoryResponse>> response) {
                        boolean findTrialItem = false;
                        if (response.isOk() && response.getData() != null) {
                            List<HistoryResponse> historyList = response.getData();
                            for (HistoryResponse history : historyList) {
                                if (catalogId.equals(history.getCatalogId()) && history.isTrial()) {
                                    callback.onTrialStatus(1);
                                    findTrialItem = true;
                                    break;
                                }
                            }
                        }
                        if (!findTrialItem) {
                            callback.onTrialStatus(-1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onTrialStatus(-1);
                    }
                });
    }

    /**
     * Scans every offer without stopping, so when a type repeats, the last offer of each type
     * wins. A type-3 offer is preferred and gets the type-2 price as its origin price: type 3 at
     * 5000 with type 2 at 8000 yields the type-3 offer with origin price 8000. With only a type-2
     * offer, that offer is returned unchanged; with neither, onError gets a fixed string resource.
     */
    public void fetchBestOffer(String catalogId, final OfferResultCallback callback) {
        ElearningRemoteApi api = ServiceManager.getService(ElearningRemoteApi.class);
        api.getOffersByIds(new String[]{catalogId}).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(
                new Consumer<JsonResult<List<Offer>>>() {
                    @Override
                    public void accept(JsonResult<List<Offer>> response) {
                        if (response.isOk() && response.getData() != null) {
                            //根据offer得到标价价格
                            Offer offer = null;
                            Offer subjectOffer = null;
                            List<Offer> offerslist = response.getData();
                            for (Offer singleOffer : offerslist) {
                                if (singleOffer.getType() == 3) {
                                    offer = singleOffer;
                                } else if (singleOffer.getType() == 2) {
                                    subjectOffer = singleOffer;
                                }
                            }
                            if(offer != null) {
                                if(subjectOffer != null) {
                                    // Mutates the offer object from the response before handing it
                                    // over.
                                    offer.setOriginPrice(subjectOffer.getPrice());
                                }
                                callback.onOfferLoaded(offer);
                            } else if(subjectOffer != null) {
                                //没有类型3的offer时，使用类型2的offer
                                callback.onOfferLoaded(subjectOffer);
                            }else {
                                callback.onError(CApplication.getAppContext().getString(2131755746));
                            }
                        } else {
                            // A failed or data-less response uses the server message when it is
                            // non-empty, otherwise the same fixed resource.
                            callback.onError(TextUtils.isEmpty(response.getMessage()) ?
                                    CApplication.getAppContext().getString(2131755746) :
                                    response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onError(CApplication.getAppContext().getString(2131755746));
                    }
                });
    }

    /**
     *
     * 请求offer，并按catalogId分组放入返回的map
     *
     */
    public HashMap<String, List<Offer>> groupOffersByCatalog(String[] catalogIds) {
        // The returned map is the object the subscriber fills, with offers grouped under their own
        // catalog ids in response order. A failed response, empty data or a request error leaves
        // it empty, and errors are swallowed.
        final HashMap<String, List<Offer>> offerHashMap = new HashMap<>();
        ElearningRemoteApi api = ServiceManager.getService(ElearningRemoteApi.class);
        // No schedulers are chosen here, unlike the other methods.
        api.getOffersByIds(catalogIds).subscribe(new Consumer<JsonResult<List<Offer>>>() {
            @Override
            public void accept(JsonResult<List<Offer>> offerListResult) throws Exception {
                if (offerListResult.isOk() && !ListUtil.isEmpty(offerListResult.getData())) {
                    for (Offer offer : offerListResult.getData()) {
                        List<Offer> offerList = offerHashMap.get(offer.getCatalogId());
                        if (offerList == null) {
                            offerList = new ArrayList<>();
                            offerHashMap.put(offer.getCatalogId(), offerList);
                        }
                        offerList.add(offer);
                    }
                }
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable e) throws Exception {
            }
        });
        return offerHashMap;
    }

    /**
     * 获取指定类型的offer
     *
     * @param catalogId 课程编号
     * @param type      offer类型
     * @param callback  callback
     */
    public void fetchOfferByType(final String catalogId, final int type, final OfferCallback callback) {
        // The first offer whose type equals type wins. Schedulers are set directly, not through
        // SchedulerHelper, and no match, a failed response or a request error all go to onError.
        ElearningRemoteApi api = ServiceManager.getService(ElearningRemoteApi.class);
        api.getOffersByIds(new String[]{catalogId}).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonResult<List<Offer>>>() {
            @Override
            public void accept(JsonResult<List<Offer>> listJsonResult) {
                if (listJsonResult.isOk() && listJsonResult.getData() != null) {
                    Offer offer = null;
                    List<Offer> offerList = listJsonResult.getData();
                    for (Offer singleOffer : offerList) {
                        if (singleOffer.getType() == type) {
                            offer = singleOffer;
                            break;
                        }
                    }
                    if (offer != null) {
                        callback.onOffer(offer);
                    } else {
                        callback.onError(CApplication.getAppContext().getString(2131755746));
                    }
                } else {
                    callback.onError(TextUtils.isEmpty(listJsonResult.getMessage()) ?
                            CApplication.getAppContext().getString(2131755746) :
                            listJsonResult.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                callback.onError(CApplication.getAppContext().getString(2131755746));
            }
        });
    }

    /**
     * checkTrial passes 1 or -1 as hasTrial.
     */
    public interface TrialStatusCallback {
        void onTrialStatus(int hasTrial);
    }

    public interface PurchaseCallback {
        void onResult(boolean alreadyBought);
    }

    public interface OfferResultCallback {
        void onOfferLoaded(Offer currentOffer);

        void onError(String error);
    }

    public interface OfferCallback {
        void onOffer(Offer currentOffer);

        void onError(String error);
    }
}
