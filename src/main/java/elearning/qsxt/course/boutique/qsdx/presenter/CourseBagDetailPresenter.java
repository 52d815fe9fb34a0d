/*
 * Loads one class's detail for a course-bag page, keeps its first period's courses for a list, and
 * prices the bag through OfferManager. loadClassDetail requests the detail on an IO scheduler and
 * handles the reply on the main thread. handleClassDetail checks the reply and fills courses,
 * periodId and classDetail, which onItemClick later reads to build and cache a course request.
 * checkAndLoadOffer asks whether the catalog is bought and fetches the best offer only when it is
 * not. Every callback first checks that the view is still attached and drops the result otherwise.
 */
package elearning.qsxt.course.boutique.qsdx.presenter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.Offer;
import elearning.qsxt.course.contract.PaymentPresenter;
import elearning.qsxt.course.contract.PaymentView;
import elearning.qsxt.course.coursecommon.model.OfferManager;
import elearning.qsxt.utils.ErrorDispatcher;
import elearning.qsxt.utils.LocalCacheUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 课程包详情页的Presenter
 */

public class CourseBagDetailPresenter extends BasicPresenter<PaymentView>
        implements PaymentPresenter {

    /**
     * Set only by a successful best-offer fetch. It is null until then and is read back through
     * getOffer.
     */
    private Offer offer;

    /**
     * Id of the first period from the last accepted class detail. It is passed into every course
     * request built in onItemClick.
     */
    private int periodId;

    /**
     * Last accepted class detail. It stays null until handleClassDetail succeeds, and onItemClick
     * dereferences it, so items must be clickable only after a successful load.
     */
    private GetClassDetailResponse classDetail;

    /**
     * The same instance is handed out by getCourses and refilled in place, so the adapter
     * holding it sees new data.
     */
    private final List<GetClassDetailResponse.Periods.Courses> courses = new ArrayList<>();

    /**
     * The API takes a list of ids, so the single id is wrapped in a one-element list, and only the
     * first element of the reply is used.
     */
    public void loadClassDetail(String classId) {

        List<String> ids = new ArrayList<>();
        ids.add(classId);
        ServiceManager.getService(ElearningRemoteApi.class).getClassDetails(ids)
                 .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                 .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                 .subscribe(new Consumer<JsonResult<List<GetClassDetailResponse>>>() {
                     @Override
                     public void accept(JsonResult<List<GetClassDetailResponse>> result)
                             throws Exception {
                         // The reply can arrive after the page is gone; returning here leaves the
                         // view untouched.
                         if (!isViewAttached())
                             return;
                         // A null result, a not-ok status and null data all show the same NO_DATA
                         // error in the view. Only a reply with data goes on to handleClassDetail.
                         if (result != null && result.isOk() && result.getData() != null) {
                             GetClassDetailResponse classDetailResponse = result.getData().get(0);
                             handleClassDetail(classDetailResponse, result);
                         } else {
                             getView().showErrorResponse(new ErrorResponse()
                                     .erroType(
                                             ErrorResponse.ErrorType.NO_DATA)
                                     .showType(
                                             ErrorResponse.ShowType.VIEW));
                         }
                     }
                 }, new Consumer<Throwable>() {
                     @Override
                     public void accept(Throwable throwable) throws Exception {
                         if (!isViewAttached()) {
                             return;
                         }
                         // Thrown errors become a generic error built by ErrorDispatcher, shown
                         // with the VIEW show type like the other failures.
                         getView().showErrorResponse(
                                 ErrorDispatcher.newError(
                                         ErrorResponse.ShowType.VIEW));
                     }
                 });
    }

    public List<GetClassDetailResponse.Periods.Courses> getCourses() {
        return courses;
    }

    public Offer getOffer() {
        return offer;
    }

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!isViewAttached()) {
            return;
        }
        // position indexes courses directly, so it relies on the adapter showing this same list in
        // the same order.
        GetClassDetailResponse.Periods.Courses course = courses.get(position);
        // The request combines school and class fields from classDetail, the stored periodId and
        // the clicked course id; the literal 1 is passed as given.
        CourseDetailRequest courseDetailRequest =
                new CourseDetailRequest(classDetail.getSchoolId(),
                        classDetail.getSchoolCategory(), periodId,
                        classDetail.getClassId(), classDetail.getClassType(),
                        course.getCourseId(), 1,
                        classDetail.getSchoolName(), classDetail.getName(),
                        classDetail.getCatalogId());
        LocalCacheUtils.saveCourseDetailRequest(courseDetailRequest);
        getView().showPaymentError(course.getCoverImg());
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }

    private void loadOffer(String catalogId) {
        // Reached only when the purchase check reports that the catalog is not bought.
        OfferManager.getInstance().fetchBestOffer(catalogId,  new OfferManager.OfferResultCallback() {
            @Override
            public void onOfferLoaded(Offer lOffer) {
                if(!isViewAttached()) {
                    return;
                }
                // offer is stored before it is shown, so getOffer returns the same object the view
                // displays.
                offer = lOffer;
                getView().showOffer(offer);
            }

            @Override
            public void onError(String message) {
                if(!isViewAttached()) {
                    return;
                }
                // On an offer error the view gets showPaymentLoading, the same call used for an
                // already bought catalog. The error message is not passed on.
                getView().showPaymentLoading();
            }
        });
    }

    private void handleClassDetail(GetClassDetailResponse classDetail,
                                   JsonResult<List<GetClassDetailResponse>> result) {
        // A missing detail or an empty period list is reported as API_ERROR with the server
        // message, unlike the NO_DATA case in loadClassDetail.
        if (classDetail == null || ListUtil.isEmpty(classDetail.getPeriods())) {
            getView().showErrorResponse(new ErrorResponse()
                    .showType(ErrorResponse.ShowType.VIEW)
                    .erroType(
                            ErrorResponse.ErrorType.API_ERROR)
                    .errorMsg(result.getMessage()));
            return;
        }
        // Only the first period is used; any later periods are ignored.
        GetClassDetailResponse.Periods periods = classDetail.getPeriods().get(0);
        if (periods == null || ListUtil.isEmpty(periods.getCourses())) {
            getView().showErrorResponse(new ErrorResponse()
                    .showType(ErrorResponse.ShowType.VIEW)
                    .erroType(
                            ErrorResponse.ErrorType.API_ERROR)
                    .errorMsg(result.getMessage()));
            return;
        }
        List<GetClassDetailResponse.Periods.Courses> classDetailCourses =
                periods.getCourses();
        // State changes only after both checks pass, so a bad reply leaves the previous courses,
        // periodId and classDetail in place.
        periodId = periods.getId();
        this.classDetail = classDetail;
        courses.clear();
        courses.addAll(classDetailCourses);
        // The view gets the course count (for example 5 for a period with five courses), plus the
        // class name and cover image.
        getView().showPaymentResult(classDetailCourses.size(), classDetail.getName(), classDetail.getCoverImg());
    }

    public void checkAndLoadOffer(final String catalogId) {
        // The purchase check is made with type 3. A bought result stops here; otherwise loadOffer
        // fetches the price.
        OfferManager.getInstance().checkPurchaseType(catalogId, 3, new OfferManager.PurchaseCallback() {
            @Override
            public void onResult(boolean isBought) {
                if(!isViewAttached()) {
                    return;
                }
                if(isBought) {
                    getView().showPaymentLoading();
                } else {
                    loadOffer(catalogId);
                }
            }
        });
    }
}
