/*
 * Course menu screen that opens the courseware, e-book or exam sprint screens and shows a pay bar
 * when the course has not been bought. On create it loads the course detail and checks the
 * purchase state for the default catalog. A purchased course hides the pay bar and chat icon;
 * otherwise the best offer is fetched and shown, and a failed fetch hides them as well. Paying
 * opens the order confirmation screen, and its return runs the purchase check again. Each resume
 * uploads pending school study records and then downloads records.
 */
package elearning.qsxt.course.degree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;

import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.bean.request.StudyRecordUpload;
import elearning.bean.response.Offer;
import elearning.bean.response.UploadRecordResponse;
import elearning.qsxt.common.AppState;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.boutique.qsdx.view.PayBottomCommonView;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.coursecommon.model.OfferManager;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;

/**
 * 课程预习页面
 *
 */
public class PreCourseModuleActivity extends BasicActivity implements View.OnClickListener {

    /**
     * These views are assigned by PreCourseModuleActivity_ViewBinding, which also wires chat to
     * onChatClick.
     */
    RelativeLayout courseLearningContainer;
    RelativeLayout eBookContainer;
    RelativeLayout examSprintContainer;
    PayBottomCommonView payBottom;
    ImageView chat;
    /**
     * The offer last shown in the pay bar, passed to the order confirmation screen on pay.
     */
    private Offer offer;

    @Override
    protected int getContentViewResId() {
        return 2131493451;
    }

    @Override
    protected String getTitleBarTitle() {
        // Falls back to a fixed menu title when there is no current course.
        return AppState.getCurrentCourse() != null ? AppState.getCurrentCourse().title : "课程菜单";
    }

    /**
     * Does nothing while offline. It reads pending records and drops those already uploading. If
     * none remain it hides the progress and only downloads; otherwise it syncs local records,
     * uploads the rest, marks the results uploaded and downloads. An error only hides the
     * progress.
     */
    private void syncStudyRecords() {
        if (!isNetworkError()) {
            showProgressDialog();
            final StudyRecordManager studyRecordManager = ServiceManager.getService(StudyRecordManager.class);
            Observable.create(new ObservableOnSubscribe<List<StudyRecordUpload>>() {
                @Override
                public void subscribe(ObservableEmitter<List<StudyRecordUpload>> e) {
                    e.onNext(ServiceManager.getService(StudyRecordManager.class)
                            .getPendingRecordsForSchool());
                }
            })
                    .filter(new Predicate<List<StudyRecordUpload>>() {
                        @Override
                        public boolean test(List<StudyRecordUpload> list) {
                            // 跳过正在上传的记录
                            if (!ListUtil.isEmpty(list)) {
                                // Entries are removed in place through the iterator, so the same
                                // list goes on to uploadRecords without the uploading records.
                                Iterator<StudyRecordUpload> it = list.iterator();
                                while (it.hasNext()) {
                                    StudyRecordUpload record = it.next();
                                    if (record.isUploading()) {
                                        it.remove();
                                    }
                                }
                            }

                            // Returning false ends the chain without reaching the subscriber, so
                            // the empty case must hide the progress and start the download inside
                            // the filter.
                            if (ListUtil.isEmpty(list)) {
                                hideProgress();
                                studyRecordManager.downloadRecords();
                                return false;
                            }
                            studyRecordManager.syncLocalRecords();
                            return true;
                        }
                    })
                    .flatMap(new Function<List<StudyRecordUpload>, ObservableSource<List<JsonResult<UploadRecordResponse.UploadRecord>>>>() {
                        @Override
                        public ObservableSource<List<JsonResult<UploadRecordResponse.UploadRecord>>> apply(List<StudyRecordUpload> studyRecordUploads) {
                            return studyRecordManager.uploadRecords(studyRecordUploads);
                        }
                    })
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .subscribe(new Consumer<List<JsonResult<UploadRecordResponse.UploadRecord>>>() {
                        @Override
                        public void accept(List<JsonResult<UploadRecordResponse.UploadRecord>> jsonResults) throws Exception {
                            hideProgress();
                            studyRecordManager.markUploaded(jsonResults);
                            studyRecordManager.downloadRecords();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideProgress();
                        }
                    });
        }
    }

    private void initData() {
        CourseDetailManager.getInstance().loadCourseDetail(LocalCacheUtils.getCourseDetailRequest());
        loadCourseOffer(CourseClassManager.getInstance().getDefaultCatalogId());
    }

    private void initEvent() {
        courseLearningContainer.setOnClickListener(this);
        eBookContainer.setOnClickListener(this);
        examSprintContainer.setOnClickListener(this);
        // Request code 1006 is matched in onActivityResult to run the purchase check again once
        // the order screen closes.
        payBottom.setPayListener(new PayBottomCommonView.PayListener() {
            @Override
            public void onPayClick() {
                Intent intent = new Intent(PreCourseModuleActivity.this, OrderConfirmActivity.class);
                intent.putExtra("currentOffer", offer);
                intent.putExtra("classType", 2);
                startActivityForResult(intent, 1006);
            }

        });
    }

    /**
     * The chat icon is shown and hidden together with the pay bar.
     */
    private void hidePayBar(){
        payBottom.setVisibility(View.GONE);
        chat.setVisibility(View.GONE);
    }

    /**
     * A failed offer fetch hides the pay bar, so no price is shown without an offer.
     */
    private void loadOffer(String courseId) {
        OfferManager.getInstance().fetchBestOffer(courseId, new OfferManager.OfferResultCallback() {
            @Override
            public void onOfferLoaded(Offer offer) {
                showOffer(offer);
            }

            @Override
            public void onError(String error) {
                hidePayBar();
            }
        });
    }

    /**
     * Rechecks on any result from the order screen, paid or not, so a completed purchase hides the
     * pay bar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1006) {
            loadCourseOffer(CourseClassManager.getInstance().getDefaultCatalogId());
        }
    }

    /**
     * Logs a BI click event with the current course id as its content id, then opens help feedback
     * with feedbackAppType 1.
     */
    public void onChatClick(View view) {
        // 加入BI
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("PageAction");
        builder.setPageAction("Click");
        builder.setPageName(PageRegistry.getPageName(PreCourseModuleActivity.this));
        builder.setContentId(LocalCacheUtils.getCourseDetailRequest().getCourseId());
        builder.setContentName(getString(2131755485));
        builder.setContentIndex(0);
        builder.setButtonId("QAButton");
        CrashLogger.release(builder);

        Intent intent = new Intent(this, HelpFeedbackActivity.class);
        intent.putExtra("feedbackAppType", 1);
        startActivity(intent);
    }

    /**
     * Only the three containers register this listener, so any view other than the first two opens
     * exam sprint.
     */
    @Override
    public void onClick(View view) {
        if (view == courseLearningContainer) {
            startActivity(new Intent(PreCourseModuleActivity.this, CoursewareActivity.class));
        } else if (view == eBookContainer) {
            startActivity(new Intent(PreCourseModuleActivity.this, EBookActivity.class));
        } else {
            startActivity(new Intent(PreCourseModuleActivity.this, ExamSprintActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initEvent();
    }

    /**
     * Records sync on every return to this screen, not only on first creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        syncStudyRecords();
    }

    /**
     * Checks purchase type 1 first, and only an unpurchased course goes on to fetch an offer.
     */
    public void loadCourseOffer(final String courseId) {

        OfferManager.getInstance().checkPurchaseType(courseId, 1, new OfferManager.PurchaseCallback() {
            @Override
            public void onResult(boolean hasPurchase) {
                if (hasPurchase) {
                    hidePayBar();
                } else {
                    loadOffer(courseId);
                }
            }
        });
    }

    /**
     * Stores the offer before the price is updated so a later pay click sends the same offer.
     */
    private void showOffer(Offer offer) {
        this.offer = offer;
        payBottom.setVisibility(View.VISIBLE);
        chat.setVisibility(View.VISIBLE);
        payBottom.updatePrice(this.offer);
    }

}
