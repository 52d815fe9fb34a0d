/*
 * Lists the user's wrong-answer questions for the current course class on top of
 * QuestionBaseActivity, which holds the request and filter and does the loading. configController
 * builds the first request from the current user class id. applyQuery turns the filter names the
 * user picked into ids and updates that request. Opening a question starts the quiz screen for a
 * result, and an OK result refreshes the list. For trial classes a bottom bar is shown whose
 * button leads to buying the class.
 */
package elearning.qsxt.course.boutique.zk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.Offer;
import elearning.bean.response.SearchFilter;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.discover.activity.QuestionBaseActivity;
import elearning.qsxt.utils.misc.ApiError;
import elearning.qsxt.utils.misc.UiUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

import java.util.List;

/**
 *  我的错题习题列表
 */
public class ZKWrongQuestionListActivity extends QuestionBaseActivity {

    @Override
    public void configController() {
        // The request is tied to the current user class id from CourseClassManager.
        request = QuizDetailRequest.newZKQuizRequest("0_6", 10, 0, CourseClassManager.getInstance().getCurrentUserClassId());
    }

    @Override
    public int getBehaviorType() {
        return 1;
    }

    /**
     * Starts a purchase: it asks for the offers of the current class's catalog id and opens order
     * confirmation with the first type-2 offer, tagged classType 4. Without a current class or
     * catalog id it only shows a toast and sends no request. If no offer has type 2 it throws
     * ApiError with a fixed code.
     */
    private void setupAdapter() {
        GetClassDetailResponse classInfo = CourseClassManager.getInstance().getCurrentClass();
        if (classInfo == null || TextUtils.isEmpty(classInfo.getCatalogId())) {
            ToastUtil.toast(activityContext, 2131755257);
            return;
        }
        showProgressDialog();
        ServiceManager.getService(ElearningRemoteApi.class)
                .getOffersByIds(new String[] {classInfo.getCatalogId()})
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    hideProgress();
                    UiUtil.checkResult(result, true);
                    List<Offer> offers = result.getData();
                    for (Offer offer : offers) {
                        if (offer.getType() == 2) {
                            Intent intent = new Intent(activityContext, OrderConfirmActivity.class);
                            intent.putExtra("classType", 4);
                            intent.putExtra("currentOffer", offer);
                            startActivity(intent);
                            return;
                        }
                    }
                    throw new ApiError(-2147475453);
                }, e -> {
                    hideProgress();
                    ToastUtil.toast(activityContext, UiUtil.toApiException(e).errorMsg);
                });
    }

    /**
     * Reads nothing from the intent: true only when a current class exists and is marked trial.
     */
    private boolean initFromIntent() {
        GetClassDetailResponse classInfo = CourseClassManager.getInstance().getCurrentClass();
        return classInfo != null && classInfo.isTrial();
    }

    @Override
    public void openSelectedQuestion() {
        // Request code 1001 must match the check in onActivityResult for the list to reload.
        startDetailActivity(ZKWrongQuestionQuizActivity.class, 1001, 11);
    }

    /**
     * Filled by the view binding; visible only for trial classes.
     */
    View zkTrailBottomView;

    @Override
    protected int getContentViewResId() {
        return 2131493007;
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(2131756530);
    }

    /**
     * Bound to the trial bar's buy button; the view argument is not used.
     */
    public void click(View view) {
        setupAdapter();
    }

    @Override
    protected void applyQuery(String questionType, String subjectid, String catid, String courseid) {
        String questionTypeId = null;
        String subjectIdStr = null; // 学科
        String catidStr = null; // 科目
        String courseidStr = null; // 课程
        if (!ListUtil.isEmpty(filter.getConditions())) {
            for (SearchFilter.Condition condition : filter.getConditions()) {
                if ("type".equals(condition.getKey()) && !TextUtils.isEmpty(questionType) && !ListUtil.isEmpty(condition.getSubNodes())) {
                    for (SearchFilter.ConditionNode node : condition.getSubNodes()) {
                        if (questionType.equals(node.getName())) {
                            questionTypeId = node.getId() + "";
                            break;
                        }
                    }
                }
                if ("subjects".equals(condition.getKey()) && !TextUtils.isEmpty(subjectid) && !ListUtil.isEmpty(condition.getSubNodes())) {
                    for (SearchFilter.ConditionNode node : condition.getSubNodes()) {
                        if (subjectid.equals(node.getName())) {
                            subjectIdStr = node.getId() + "";
                            break;
                        }
                    }
                }

                if ("cats".equals(condition.getKey()) && !TextUtils.isEmpty(catid) && !ListUtil.isEmpty(condition.getSubNodes())) {
                    for (SearchFilter.ConditionNode node : condition.getSubNodes()) {
                        if (catid.equals(node.getName())) {
                            catidStr = node.getId() + "";
                            break;
                        }
                    }
                }
                if ("course".equals(condition.getKey()) && !TextUtils.isEmpty(courseid) && !ListUtil.isEmpty(condition.getSubNodes())) {
                    for (SearchFilter.ConditionNode node : condition.getSubNodes()) {
                        if (courseid.equals(node.getName())) {
                            courseidStr = node.getId() + "";
                            break;
                        }
                    }
                }
            }
        }
        request.setCourseId(courseidStr);
        super.updateRequest(questionTypeId, subjectIdStr, catidStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the quiz screen started with 1001 reloads the list.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            refreshData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The trial bar's visibility follows the current class's trial flag.
        zkTrailBottomView.setVisibility(initFromIntent() ? View.VISIBLE : View.GONE);
    }
}
