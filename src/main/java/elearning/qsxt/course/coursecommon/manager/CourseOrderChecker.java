/*
 * Checks a catalog's purchase state and offers, and reports each outcome to a callback on the
 * main-thread scheduler. checkPaidOffer and checkTrialOffer look through the user's history for an
 * entry with the given catalog id that is paid or trial, and report 1 or -1. loadCourseOffer and
 * loadOfferByType request the offers for the catalog id and pick one by type, then report either
 * that offer or an error message. Besides the lazily created instance, nothing is kept between
 * calls.
 */
package elearning.qsxt.course.coursecommon.manager;

import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;

import edu.zalteno.qsxt.R;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.HistoryResponse;
import elearning.bean.response.Offer;

import java.util.List;

/**
 * 课程购买逻辑判断
 */

public class CourseOrderChecker {

    private static CourseOrderChecker instance = null;

    public static CourseOrderChecker getInstance() {
        if (instance == null) {
            instance = new CourseOrderChecker();
        }
        return instance;
    }

    private CourseOrderChecker() {
    }

    /**
     * catalogId must not be null, since equals is called on it. The method reports 1 at the first
     * history entry with this catalog id that is marked paid. A response that is not ok, null
     * data, no match or a request error all report -1.
     */
    public void checkPaidOffer(final String catalogId, final PaidStatusCallback callback) {
        InstanceCache.getInstance(ElearningRemoteApi.class)
                .getHistoryCourses(1, 1)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<List<HistoryResponse>>>() {
                    @Override
                    public void accept(JsonResult<List<HistoryResponse>> result) {
                        if (result.isOk() && result.getData() != null) {
                            for (HistoryResponse history : result.getData()) {
                                if (catalogId.equals(history.getCatalogId()) && history.isPaidOffer()) {
                                    callback.onResult(1);
                                    return;
                                }
                            }
                            callback.onResult(-1);
                        } else {
                            callback.onResult(-1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onResult(-1);
                    }
                });
    }

    /**
     * Same flow and outcomes as checkPaidOffer, but the test is isTrial instead of isPaidOffer.
     */
    public void checkTrialOffer(final String catalogId, final PaidStatusCallback callback) {
        InstanceCache.getInstance(ElearningRemoteApi.class)
                .getHistoryCourses(1, 1)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<List<HistoryResponse>>>() {
                    @Override
                    public void accept(JsonResult<List<HistoryResponse>> result) {
                        if (result.isOk() && result.getData() != null) {
                            for (HistoryResponse history : result.getData()) {
                                if (catalogId.equals(history.getCatalogId()) && history.isTrial()) {
                                    callback.onResult(1);
                                    return;
                                }
                            }
                            callback.onResult(-1);
                        } else {
                            callback.onResult(-1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onResult(-1);
                    }
                });
    }

    /**
     * When the list holds several offers of the same type, the last one is kept for that type.
     */
    public void loadCourseOffer(String catalogId, final OrderCallback callback) {
        InstanceCache.getInstance(ElearningRemoteApi.class)
                .getOffersByIds(catalogId)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<List<Offer>>>() {
                    @Override
                    public void accept(JsonResult<List<Offer>> result) {
                        Offer trialOffer = null;
                        Offer promotionOffer = null;
                        if (result.isOk() && result.getData() != null) {
                            for (Offer offer : result.getData()) {
                                if (offer.getType() == 3) {
                                    promotionOffer = offer;
                                } else if (offer.getType() == 2) {
                                    trialOffer = offer;
                                }
                            }
                            // A type 3 offer wins, and if a type 2 offer also exists, its price is
                            // copied into the type 3 offer's origin price. Example: a type 2 offer
                            // at 99 and a type 3 offer at 49 yield the type 3 offer with origin
                            // price 99. If neither type is present, the generic failure string is
                            // reported.
                            if (promotionOffer != null) {
                                if (trialOffer != null) {
                                    promotionOffer.setOriginPrice(trialOffer.getPrice());
                                }
                                callback.onOffer(promotionOffer);
                            } else if (trialOffer != null) {
                                callback.onOffer(trialOffer);
                            } else {
                                callback.onError(CApplication.getAppContext().getString(R.string.get_order_failed));
                            }
                        } else {
                            // The server's message is passed on when it is non-empty; otherwise
                            // the generic failure string is used.
                            callback.onError(TextUtils.isEmpty(result.getMessage()) ?
                                    CApplication.getAppContext().getString(R.string.get_order_failed) : result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Request errors always get the generic string, whatever the throwable
                        // says.
                        callback.onError(CApplication.getAppContext().getString(R.string.get_order_failed));
                    }
                });
    }

    /**
     * The first offer whose type equals offerType wins. Unlike the other methods, the schedulers
     * are passed straight in, not through SchedulerHelper.selectScheduler.
     */
    public void loadOfferByType(String catalogId, final int offerType, final OfferCallback callback) {
        InstanceCache.getInstance(ElearningRemoteApi.class)
                .getOffersByIds(catalogId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<List<Offer>>>() {
                    @Override
                    public void accept(JsonResult<List<Offer>> result) {
                        Offer selectedOffer = null;
                        if (result.isOk() && result.getData() != null) {
                            for (Offer offer : result.getData()) {
                                if (offer.getType() == offerType) {
                                    selectedOffer = offer;
                                    break;
                                }
                            }
                            if (selectedOffer != null) {
                                callback.onOffer(selectedOffer);
                            } else {
                                callback.onError(CApplication.getAppContext().getString(R.string.get_order_failed));
                            }
                        } else {
                            callback.onError(TextUtils.isEmpty(result.getMessage()) ?
                                    CApplication.getAppContext().getString(R.string.get_order_failed) : result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onError(CApplication.getAppContext().getString(R.string.get_order_failed));
                    }
                });
    }

    public interface PaidStatusCallback {
        // 1: a matching offer was found, -1: none found or the request failed
        void onResult(int status);
    }

    /**
     * OrderCallback and OfferCallback declare the same two methods. Every request above calls
     * exactly one of them, once.
     */
    public interface OrderCallback {
        void onOffer(Offer offer);

        void onError(String errorDesc);
    }

    public interface OfferCallback {
        void onOffer(Offer offer);

        void onError(String errorDesc);
    }
}
