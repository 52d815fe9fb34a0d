/*
 * Drives the class course list screen. loadCourseList fetches class details off the main thread
 * and stores them in CourseClassManager, then refreshCourses copies the current class's courses
 * into the local list that the view reads through getCourses. onCourseClick checks a tapped course
 * against class expiry and term status, then dispatches on the class's school category to one of
 * the view's display methods. loadAdvertisement and refund make their own remote calls and report
 * to the view on the main thread. Positions passed to onCourseClick and refund index into the
 * shared courses list, so they are only meaningful after refreshCourses has filled it.
 */
package elearning.qsxt.course.coursecommon.presenter;

import android.content.res.Resources;
import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.AdvertisementRequest;
import elearning.bean.request.RefundRequest;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.HistoryResponse;
import elearning.disposable.R;
import elearning.qsxt.common.AppState;
import elearning.qsxt.course.boutique.netcourse.progress.NetworkCourseProgress;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.course.classdetail.ClassDetailPresenter;
import elearning.qsxt.course.classdetail.ClassDetailView;
import elearning.qsxt.course.coursecommon.model.ClassStatusUtils;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.utils.ErrorDispatcher;
import elearning.qsxt.utils.LocalCacheUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

import java.util.ArrayList;
import java.util.List;

public class CoursePresenter extends BasicPresenter<ClassDetailView> implements ClassDetailPresenter {

    /**
     * Local copy of the current class's courses; refreshCourses refills it, and a successful
     * refund can remove an entry, so view positions must be read against this list.
     */
    private final List<GetClassDetailResponse.Periods.Courses> courses = new ArrayList<>();

    /**
     * Resolves a string through the application's resources, used for the fallback API error
     * message when the server sends none.
     */
    private String getResString(int id) {
        Resources res = AppState.getApp().getResources();
        return res.getString(id);
    }

    /**
     * Every class type except 4 is first checked for expiry; for example, a type-1 class whose
     * expiredTime has passed toasts and returns before the category switch. Categories other than
     * 0, 3, 4 and 5 match no case, so the tap does nothing.
     */
    public void onCourseClick(int pos) {
        GetClassDetailResponse.Periods.Courses course = courses.get(pos);
        GetClassDetailResponse clazz = CourseClassManager.getInstance().getCurrentClass();
        if (clazz.getClassType() != 4) {
            if (isExpired(clazz.getExpiredTime())) {
                getView().showError(new ErrorResponse().errorMsg(R.string.u_vip_class_expired)
                        .showType(ErrorResponse.ShowType.TOAST));
                return;
            }
        }

        switch (clazz.getSchoolCategory()) {
            case 0:
                HistoryResponse cacheResp = CourseClassManager.getInstance().getCurrentHistory();
                // The term check comes before the cached-history expiry check, so a class that is
                // both out of term and expired shows only the out-of-term toast.
                if (ClassStatusUtils.isOutOfTerm(clazz)) {
                    getView().showError(new ErrorResponse().errorMsg(R.string.u_out_of_term)
                            .showType(ErrorResponse.ShowType.TOAST));
                } else if (ClassStatusUtils.isExpired(cacheResp)) {
                    getView().showError(new ErrorResponse().errorMsg(R.string.u_class_expired)
                            .showType(ErrorResponse.ShowType.TOAST));
                } else {
                    getView().showCourseCompleted(course);
                }
                break;
            case 3:
                getView().showCourseInfo(course);
                break;
            case 4:
                getView().showCourseUnavailable(course);
                break;
            case 5:
                getView().showCourseDownloading(course);
                break;
        }
    }


    /**
     * Requests only when the local cache setting allows ads; errors go to an empty consumer, and a
     * non-ok or data-less result shows nothing.
     */
    public void loadAdvertisement() {
        if (LocalCacheUtils.isAllowShowAd() ){
            ElearningRemoteApi api = ServiceManager.getService(ElearningRemoteApi.class);
            AdvertisementRequest advertisementRequest = new AdvertisementRequest(2);
            api.getAdvertisement(advertisementRequest).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                    .subscribe(result -> {
                        if (result.isOk() && result.getData() != null) {
                            getView().showAdvertisement(result.getData());
                        }
                    }, Functions.emptyConsumer());
        }
    }

    public List<GetClassDetailResponse.Periods.Courses> getCourses() {
        return courses;
    }

    /**
     * Rebuilds the list from the manager each time, so duplicates cannot build up across
     * refreshes.
     */
    public void refreshCourses() {
        courses.clear();
        courses.addAll(CourseClassManager.getInstance().getCurrentCourses());
        final GetClassDetailResponse clazz = CourseClassManager.getInstance().getCurrentClass();
        // An empty list shows the no-data view unless the current class is type 4; a null class
        // with no courses also gets the empty view.
        if (ListUtil.isEmpty(courses) && (clazz == null || clazz.getClassType() != 4)) {
            getView().showEmptyView();
            getView().showError(ErrorDispatcher.newErrorOfType(ErrorResponse.ShowType.VIEW,
                    ErrorResponse.ErrorType.NO_DATA));
        } else {
            // Reached with an empty list only for a type-4 class; a single placeholder course of
            // type 3 is added so the view has one row to show.
            if (courses.size() == 0) {
                GetClassDetailResponse.Periods.Courses course = new GetClassDetailResponse.Periods.Courses();
                course.setType(3);
                courses.add(course);
            }
            getView().hideLoading();
        }
    }

    /**
     * Both callbacks return early when the view is detached, so a response that arrives after the
     * screen is gone changes nothing; on success the manager is updated before refreshCourses
     * reads from it.
     */
    public void loadCourseList() {
        CourseClassManager.getInstance().fetchClassDetails().subscribeOn(
                SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<List<GetClassDetailResponse>>>() {
                    @Override
                    public void accept(JsonResult<List<GetClassDetailResponse>> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (result != null && result.isOk()) {
                            CourseClassManager.getInstance().updateClasses(result.getData());
                            refreshCourses();
                        } else {
                            // A null result falls through without showing any error.
                            if (result != null) {
                                // A blank server message is replaced by the default text, and how
                                // the error is shown depends on whether courses is currently
                                // empty.
                                getView().showError(new ErrorResponse().errorMsg(TextUtils.isEmpty(result.getMessage()) ?
                                        getResString(R.string.u_error_default_msg) : result.getMessage())
                                        .erroType(ErrorResponse.ErrorType.API_ERROR)
                                        .showType(ErrorDispatcher.showTypeFor(courses)));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        ErrorResponse.ShowType type = ErrorDispatcher.showTypeFor(courses);
                        // With cached history catalog ids a generic error is shown; otherwise the
                        // device's network state picks NET_ERROR over NO_DATA.
                        if (!ListUtil.isEmpty(CourseClassManager.getInstance().loadHistoryCatalogIds())) {
                            getView().showError(ErrorDispatcher.newError(type));
                        } else {
                            boolean isNetErrorResponse = NetReceiver.isNetworkError(CApplication.getAppContext());
                            getView().showError(new ErrorResponse().showType(type)
                                    .erroType(isNetErrorResponse ? ErrorResponse.ErrorType.NET_ERROR
                                            : ErrorResponse.ErrorType.NO_DATA));
                        }
                    }
                });
    }

    /**
     * Zero means no expiry time: expiredTime 0 always yields false, while any non-zero time
     * earlier than now yields true.
     */
    private boolean isExpired(long expiredTime) {
        return expiredTime != 0 && System.currentTimeMillis() > expiredTime;
    }

    /**
     * The refreshing indicator is switched on before the call and off in both callbacks; unlike
     * loadCourseList, these callbacks do not check that the view is still attached.
     */
    public void refund(int position) {
        getView().setRefreshing(true);
        final GetClassDetailResponse.Periods.Courses course = courses.get(position);
        ServiceManager.getService(ElearningRemoteApi.class)
                .refund(new RefundRequest(course.getCourseId()))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult>() {
                    @Override
                    public void accept(JsonResult jsonResult) {
                        getView().setRefreshing(false);
                        if (jsonResult.isOk()) {
                            // The refunded course's cached progress is cleared before the list is
                            // changed.
                            NetworkCourseProgress.getInstance(course.getCourseId()).clearCache();
                            // With more than one course the refunded one is removed here and
                            // from the current class; refunding the last one clears the default
                            // class and shows loading instead.
                            if (courses.size() > 1) {
                                courses.remove(course);
                                CourseClassManager.getInstance().getCurrentCourses().remove(course);
                                getView().showEmptyView();
                            } else {
                                CourseClassManager.getInstance().clearDefaultClass();
                                getView().showLoading();
                            }
                        } else {
                            ToastUtil.toast(CApplication.getAppContext(), R.string.u_refund_failure);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtil.toast(CApplication.getAppContext(), R.string.u_refund_failure);
                        getView().setRefreshing(false);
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
