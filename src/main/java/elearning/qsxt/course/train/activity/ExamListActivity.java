/*
 * Lists the quizzes of one type in a two-column grid and opens a chosen quiz in
 * TrainSimulationActivity. The type comes from the "quizType" extra when the title is requested;
 * initData then builds the grid and either shows an error for type 0 or starts a load. A load
 * fetches all quizzes, keeps those of the chosen type and reports the empty, failed or filled
 * result through ErrorMsgComponent. Pull-to-refresh and a result from the quiz screen asking for a
 * refresh both reload the list.
 */
package elearning.qsxt.course.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.CourseQuizResponse;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.course.adapter4.CourseQuizAdapter;
import elearning.qsxt.quiz.activity.simulation.TrainSimulationActivity;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ExamListActivity extends BasicActivity {
    /**
     * Shared with the adapter and cleared and refilled in place, so the adapter always reads the
     * current entries through the same reference.
     */
    private final List<CourseQuizResponse> quizList = new ArrayList<>();
    private CourseQuizAdapter adapter;
    private int quizType;
    private ErrorMsgComponent errorComponent;
    /**
     * Assigned by ExamListActivity_ViewBinding, like the two views below.
     */
    TwinklingRefreshLayout mRefreshLayout;
    RelativeLayout mContainer;
    RecyclerView recyclerView;

    @Override protected int getContentViewResId() {return 2131492931;}

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initData();
        this.initEvent();
    }

    /**
     * quizType is set only here, and initData branches on it, so the title must be requested
     * before initData runs; otherwise quizType is still 0 and the error view shows.
     */
    @Override protected String getTitleBarTitle() {
        this.quizType = getIntent().getIntExtra("quizType", 0);
        return this.getString(this.quizType == 12 ? 2131756879 : 2131756880);
    }

    private void initData() {
        errorComponent = new ErrorMsgComponent(this, mContainer);

        this.adapter = new CourseQuizAdapter(this.quizList);

        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        this.recyclerView.setAdapter(this.adapter);

        // Type 0 is also the value when the extra is missing; it shows the error instead of
        // sending a request.
        if (quizType == 0)
            showError(getString(2131756583));
        else {
            errorComponent.showLoading();
            loadQuizzes();
        }
    }

    private void initEvent() {
        // The position indexes quizList directly, which works because the adapter was built on
        // that same list.
        adapter.setOnItemClickListener((adapter, view, pos) -> {
            CourseQuizResponse quiz = quizList.get(pos);
            if (quiz == null) {
                showToast(getString(2131756583));
                return;
            }
            Intent intent = new Intent(this, TrainSimulationActivity.class);
            // Request code 504 ties the quiz screen's result back to onActivityResult.
            intent.putExtra("answer_category", 18);
            intent.putExtra("quizId", quiz.getId());
            intent.putExtra("paper_name", quiz.getTitle());
            intent.putExtra("dataTrackQuizType", ResourceUtils.getString(2131756320));
            startActivityForResult(intent, 504);
        });
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // When offline, the refresh spinner is stopped at once and a toast is shown; no
                // request is sent.
                if (isNetworkError()) {
                    mRefreshLayout.finishRefreshing();
                    showToast(getString(2131756582));
                } else
                    loadQuizzes();
            }
        });

        // Load-more is off because a single request returns the whole list.
        mRefreshLayout.setEnableLoadmore(false);
    }

    private void loadQuizzes() {
        // The request is sent empty, so quizzes are filtered by type on the client below. The
        // subscription runs on the scheduler SchedulerHelper picks for io, and results arrive on
        // the one it picks for the main thread.
        ServiceManager.getService(ElearningRemoteApi.class).searchQuiz(new SearchQuizRequest())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(result -> {
                    // Every outcome, success or error, first clears the loading view, the error
                    // view and the refresh spinner.
                    hideLoadingState();
                    if (result.isOk()) {
                        // Old entries are dropped before the rows are checked, so an ok response
                        // with no rows leaves an empty grid with the no-data view.
                        quizList.clear();
                        adapter.notifyDataSetChanged();
                        if (result.getData() == null || ListUtil.isEmpty(result.getData().getRows()))
                            errorComponent.onNoData(getString(2131755651));
                        else {
                            // Example: rows of types 12, 13 and 12 with quizType 12 keep two
                            // entries.
                            for (CourseQuizResponse response : result.getData().getRows())
                                if (response.getType() == this.quizType)
                                    quizList.add(response);

                            // Rows came back but none match the type, so the same no-data message
                            // is shown.
                            if (ListUtil.isEmpty(quizList))
                                errorComponent.onNoData(getString(2131755651));
                            else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else
                        showError(TextUtils.isEmpty(result.getMessage()) ? getString(2131755257) : result.getMessage());
                }, e -> {
                    hideLoadingState();
                    showError(getString(2131755257));
                });
    }

    /**
     * With nothing listed, the message fills the error view; with entries already shown, it only
     * appears as a toast and the list stays.
     */
    private void showError(String msg) {
        if (ListUtil.isEmpty(quizList))
            errorComponent.onApiError(msg);
        else
            showToast(msg);
    }

    private void hideLoadingState() {
        this.errorComponent.hideError();
        this.errorComponent.hideLoading();
        this.mRefreshLayout.finishRefreshing();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only on RESULT_OK from the quiz screen with "refreshQuizList" set
        // to true.
        if (resultCode == RESULT_OK && data != null) {
            switch(requestCode) {
                case 504:
                    boolean refresh = data.getBooleanExtra("refreshQuizList", false);
                    if (refresh) {
                        errorComponent.showLoading();
                        loadQuizzes();
                    }
                    break;
            }
        }
    }
}
