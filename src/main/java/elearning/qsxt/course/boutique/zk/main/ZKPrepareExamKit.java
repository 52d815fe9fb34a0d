/*
 * Fragment showing exam-prep counts: wrong questions, collected questions and class materials,
 * with entries that open each list. While its view exists it is registered in ListenerRegistry
 * under KEY, and any event for that key reloads all counts. Each load sends two independent
 * requests for the current user class, and their responses are ignored once the view is destroyed.
 */
package elearning.qsxt.course.boutique.zk.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.utils.ListUtil;

import com.obrario.libbase.bll.ServiceManager;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetClassMaterialRequest;
import elearning.bean.request.StatisticsRequest;
import elearning.bean.response.GetClassMaterialListResponse;
import elearning.bean.response.StatisticsResponse;
import elearning.disposable.R;
import elearning.qsxt.course.boutique.zk.ZKCollectQuestionListActivity;
import elearning.qsxt.course.boutique.zk.ZKMaterialActivity;
import elearning.qsxt.course.boutique.zk.ZKWrongQuestionListActivity;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.utils.misc.ListenerRegistry;

import io.reactivex.internal.functions.Functions;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * Implements KeyedListener so the host page can reach it through the registry by KEY.
 */
public class ZKPrepareExamKit extends BaseFragment implements ListenerRegistry.KeyedListener {

    /**
     * Creates the fragment with an empty arguments bundle; it reads all its data from
     * CourseClassManager instead.
     */
    public static ZKPrepareExamKit newInstance() {
        Bundle bundle = new Bundle();
        ZKPrepareExamKit fragment = new ZKPrepareExamKit();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The registry looks this fragment up by this key; the host page uses the same constant.
     */
    @Override
    public String getKey() {
        return KEY;
    }

    /**
     * Unregisters before the view is torn down, so an event no longer starts a load for a fragment
     * without views.
     */
    @Override
    public void onDestroyView() {
        ListenerRegistry.getInstance().unregister(this);
        super.onDestroyView();
    }

    private void openActivity(Class<?> cls) {
        startActivity(new Intent(this.getContext(), cls));
    }

    /**
     * Maps each entry view ID to its list screen; ll_notes opens the wrong-question list. Other
     * IDs are ignored.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_favorites:
                openActivity(ZKCollectQuestionListActivity.class);
                break;
            case R.id.ll_my_materials:
                openActivity(ZKMaterialActivity.class);
                break;
            case R.id.ll_notes:
                openActivity(ZKWrongQuestionListActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.component_zk_prepare_exam_kit;
    }

    /**
     * Registers first, then loads, so the registry can already reach the fragment while the first
     * load is running.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListenerRegistry.getInstance().register(this);
        loadStatistics();
    }

    /**
     * Sends the statistics request and the class materials request in parallel. Each fills its own
     * text views when it completes; a failure goes to RxJava's global error handler and the old
     * text stays.
     */
    private void loadStatistics() {
        StatisticsRequest statisticsRequest = new StatisticsRequest(0, 1, null);
        statisticsRequest.setUserClassId(CourseClassManager.getInstance().getCurrentUserClassId());
        ServiceManager.getService(ElearningRemoteApi.class).getStatistics(statisticsRequest)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Responses that arrive after the view is destroyed are dropped, since the
                    // text views may already be released.
                    if (isViewDestroyed) {
                        return;
                    }
                    List<StatisticsResponse> response = result.getData();
                    if (result.isOk() && !ListUtil.isEmpty(response)) {
                        showStatistics(response);
                    }
                }, Functions.ERROR_CONSUMER);
        ServiceManager.getService(ElearningRemoteApi.class).getClassMaterials(new GetClassMaterialRequest(CourseClassManager.getInstance().getCurrentUserClassId(), null))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (isViewDestroyed) {
                return;
            }
            GetClassMaterialListResponse response = result.getData();
            if (result.isOk() && response != null) {
                showMaterialCount(response);
            }
        }, Functions.ERROR_CONSUMER);
    }

    /**
     * Shows the number of materials, or 0 when the list is null.
     */
    private void showMaterialCount(GetClassMaterialListResponse response) {
        int number = 0;
        if (response != null && response.getMaterials() != null) {
            number = response.getMaterials().size();
        }
        materialQuestionsNum.setText(getString(R.string.h3_dollar_prepare_exam_kit_prefix, number));
    }

    /**
     * Any event for KEY reloads both counts; the payload is not used.
     */
    @Override
    public void onEvent(Object object) {
        loadStatistics();
    }

    /**
     * Statistics type 3 fills the wrong-question count and type 2 the collected count. Other types
     * are skipped, and a type that is missing leaves its text unchanged.
     */
    private void showStatistics(List<StatisticsResponse> response) {
        for (StatisticsResponse statistics : response) {
            switch (statistics.getStatisticsType()) {
                case 3:
                    wrongQuestionNum.setText(getString(R.string.h3_dollar_prepare_exam_kit_wrong_question, "" + statistics.getStatisticsValue()));
                    break;
                case 2:
                    collectedQuestionsNum.setText(getString(R.string.collect_item_format, "" + statistics.getStatisticsValue()));
                    break;
            }
        }
    }


    TextView wrongQuestionNum;
    TextView materialQuestionsNum;
    TextView collectedQuestionsNum;

    /**
     * The registry key for this fragment. The host page reads it to target this fragment.
     */
    public static String KEY = "ZKPrepareExamKit";
}
