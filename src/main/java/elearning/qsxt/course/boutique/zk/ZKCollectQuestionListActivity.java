/*
 * Lists the questions the user has collected for the current class, using a request keyed by the
 * current user class id. `applyQuery` turns the filter names the user picked into condition ids
 * before updating that request. Opening a question starts the quiz screen with request code 1001
 * and refreshes the list when it returns `RESULT_OK`. For trial classes a bottom view is shown;
 * its click fetches the class's catalog offers and opens order confirmation for the first offer of
 * type 2.
 */
package elearning.qsxt.course.boutique.zk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.Offer;
import elearning.bean.response.SearchFilter;
import elearning.disposable.R;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.discover.activity.QuestionBaseActivity;
import elearning.qsxt.utils.misc.ApiError;
import elearning.qsxt.utils.misc.UiUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ZKCollectQuestionListActivity extends QuestionBaseActivity {

    /**
     * Set by the view binding; shown only when the current class is a trial.
     */
    View zkTrailBottomView;

    /**
     * Wired by the view binding to the action view through a debouncing listener.
     */
    public void click(View view) {
        setupAdapter();
    }

    private void setupAdapter() {
        GetClassDetailResponse classDetail = CourseClassManager.getInstance().getCurrentClass();
        // Needs a current class with a non-empty catalog id; otherwise only a toast is shown and
        // no request is made.
        if (classDetail != null && !TextUtils.isEmpty(classDetail.getCatalogId())) {
            showProgressDialog();
            ServiceManager.getService(ElearningRemoteApi.class).getOffersByIds(new String[]{classDetail.getCatalogId()})
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        hideProgress();
                        UiUtil.checkResult(result, true);
                        // Only the first offer of type 2 is used, and the loop returns right after
                        // starting `OrderConfirmActivity`.
                        for (Offer offer : result.getData()) {
                            if (offer.getType() == 2) {
                                Intent intent = new Intent(activityContext, OrderConfirmActivity.class);
                                intent.putExtra("classType", 4);
                                intent.putExtra("currentOffer", offer);
                                startActivity(intent);
                                return;
                            }
                        }
                        // No matching offer: reported through the error callback below.
                        throw new ApiError(-2147475453);
                    }, error -> {
                        // RxJava routes the `ApiError` thrown inside the success lambda here, so
                        // an empty or non-matching result also ends in a toast.
                        hideProgress();
                        ToastUtil.toast(activityContext, UiUtil.toApiException(error).errorMsg);
                    });
        } else {
            ToastUtil.toast(activityContext, R.string.zk_course_setup_adapter_fail);
        }
    }

    private boolean initFromIntent() {
        GetClassDetailResponse classDetail = CourseClassManager.getInstance().getCurrentClass();
        // True only when a current class exists and reports itself as a trial.
        return classDetail != null && classDetail.isTrial();
    }

    @Override
    public void configController() {
        // The course id in this request is filled in later by `applyQuery`.
        request = QuizDetailRequest.newZKQuizRequest("0_5", 10, 0,
                CourseClassManager.getInstance().getCurrentUserClassId());
    }

    @Override
    public void openSelectedQuestion() {
        // Request code 1001 is the one `onActivityResult` checks.
        startDetailActivity(ZKCollectionQuestionQuizActivity.class, 1001, 12);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            refreshData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on `zkTrailBottomView` already being bound once `super.onCreate` returns.
        zkTrailBottomView.setVisibility(initFromIntent() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.collect_question_book);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_qsjx_question_list;
    }

    @Override
    protected void applyQuery(String type, String subject, String category, String course) {
        // Each id stays null when its name is empty or matches no node. For example, subject
        // "Math" matching a node with id 7 gives `subjectId` "7", and only the first matching node
        // in each condition counts.
        String typeId = null, subjectId = null, categoryId = null, courseId = null;

        if (!ListUtil.isEmpty(filter.getConditions())) {
            for (SearchFilter.Condition condition : filter.getConditions()) {
                if ("type".equals(condition.getKey()) && !TextUtils.isEmpty(type)
                        && !ListUtil.isEmpty(condition.getSubNodes())) {
                    for (SearchFilter.ConditionNode pair : condition.getSubNodes()) {
                        if (type.equals(pair.getName())) {
                            typeId = pair.getId() + "";
                            break;
                        }
                    }
                }
                if ("subjects".equals(condition.getKey()) && !TextUtils.isEmpty(subject)
                        && !ListUtil.isEmpty(condition.getSubNodes())) {
                    for (SearchFilter.ConditionNode pair : condition.getSubNodes()) {
                        if (subject.equals(pair.getName())) {
                            subjectId = pair.getId() + "";
                            break;
                        }
                    }
                }
                if ("cats".equals(condition.getKey()) && !TextUtils.isEmpty(category)
                        && !ListUtil.isEmpty(condition.getSubNodes())) {
                    for (SearchFilter.ConditionNode pair : condition.getSubNodes()) {
                        if (category.equals(pair.getName())) {
                            categoryId = pair.getId() + "";
                            break;
                        }
                    }
                }
                if ("course".equals(condition.getKey()) && !TextUtils.isEmpty(course)
                        && !ListUtil.isEmpty(condition.getSubNodes())) {
                    for (SearchFilter.ConditionNode pair : condition.getSubNodes()) {
                        if (course.equals(pair.getName())) {
                            courseId = pair.getId() + "";
                            break;
                        }
                    }
                }
            }
        }

        // The course id goes straight onto the request, while the other three ids go through the
        // base class's `updateRequest`.
        request.setCourseId(courseId);
        super.updateRequest(typeId, subjectId, categoryId);
    }

    @Override
    public int getBehaviorType() {
        return 2;
    }
}
