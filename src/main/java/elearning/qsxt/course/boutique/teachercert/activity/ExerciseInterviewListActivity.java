/*
 * Shows a pull-to-refresh list of interview quizzes and opens the right screen for a tapped quiz.
 * onCreate registers with ListenerRegistry, then builds the adapter over quizList, wires the list
 * and refresh events, and starts the first load. Each successful load refills quizList in place
 * with only the rows of type 14 and notifies the adapter. Failures and empty results show either a
 * full-page message or a toast, depending on whether a list is already on screen. Any registry
 * event for this key reloads the list, and onDestroy unregisters and cancels pending requests.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.SearchQuizResponse;
import com.obrario.libcommon.R;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.course.adapter3.QuizAdapter;
import elearning.qsxt.utils.misc.ListenerRegistry;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 面试列表
 */
public class ExerciseInterviewListActivity extends BasicActivity implements ListenerRegistry.KeyedListener {

    /**
     * These three views are assigned by ExerciseInterviewListActivity_ViewBinding.
     */
    RecyclerView recyclerView;
    TwinklingRefreshLayout refreshLayout;
    RelativeLayout mContainer;

    private ErrorMsgComponent errorMsgComponent;

    private QuizAdapter adapter;

    /**
     * This one list backs the adapter. It is changed in place and never replaced, so adapter
     * positions always index into it.
     */
    private final List<CourseQuizResponse> quizList = new ArrayList<>();

    /**
     * Holds the network subscription so onDestroy can cancel it before its callbacks touch views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_exercise_interview_list;
    }

    @Override
    protected void initTitleBar() {
    }

    /**
     * Bound to the back button by the binding class.
     */
    public void finishPage() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration makes onEvent receive events posted under getKey, and onDestroy undoes it.
        ListenerRegistry.getInstance().register(this);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // This must exist before loadInterviewQuizzes runs, because its callbacks report through
        // it.
        this.errorMsgComponent = new ErrorMsgComponent(activityContext, mContainer);

        // The adapter must exist before initEvent attaches it to the RecyclerView and sets its
        // click listener.
        initData();
        initEvent();
        loadInterviewQuizzes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerRegistry.getInstance().unregister(this);
        disposables.clear();
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.base_status_bar_color;
    }

    private void initData() {
        adapter = new QuizAdapter(this, quizList);
    }

    private void initEvent() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position maps straight into quizList because the adapter was built on that
                // same list.
                openQuiz(quizList.get(position));
            }
        });
        // Load-more is off, so only pull-to-refresh triggers a reload of the whole list.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // When offline no request is sent, so the refresh indicator is stopped here, since
                // no request callback would stop it.
                if (NetReceiver.isNetworkError(activityContext)) {
                    showToast(getString(2131756582));
                    refreshLayout.finishRefreshing();
                } else {
                    loadInterviewQuizzes();
                }
            }
        });
    }

    // Loads the quiz list and keeps only interview quizzes (type 14)
    private void loadInterviewQuizzes() {
        // The request is sent with no fields set. Narrowing to interviews is done on the client
        // below.
        SearchQuizRequest request = new SearchQuizRequest();
        // The subscription is added to disposables so a request still pending at destroy is
        // cancelled.
        disposables.add(ServiceManager
                .getService(ElearningRemoteApi.class)
                .searchQuiz(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchQuizResponse> result) {
                        // The spinner is stopped first, so every branch below ends the refresh.
                        refreshLayout.finishRefreshing();
                        if (result.isOk()) {
                            // On missing or empty rows the previous list is kept. showEmptyState
                            // then shows the no-data page only if nothing is displayed yet.
                            if (result.getData() == null || ListUtil.isEmpty(result.getData().getRows())) {
                                showEmptyState(getString(R.string.data_is_null));
                                return;
                            }
                            // Clearing before refilling makes a refresh replace the list rather
                            // than append to it.
                            quizList.clear();

                            for (CourseQuizResponse response1 : result.getData().getRows()) {
                                // For example, rows of types 14, 3 and 14 leave two quizzes in the
                                // list.
                                if (response1.getType() == 14) {
                                    quizList.add(response1);
                                }
                            }

                            // When rows exist but none is of type 14, the list is now empty and
                            // the no-data page is shown directly.
                            if(ListUtil.isEmpty(quizList)){
                                errorMsgComponent.onNoData(getString(R.string.data_is_null));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // The server's message is used when it is non-empty, and the generic
                            // connection text otherwise.
                            showErrorState(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.api_connection_exception) : result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        refreshLayout.finishRefreshing();
                        showErrorState(getString(R.string.api_connection_exception));
                    }
                }));
    }

    /**
     * A full-page state is shown only when the list is empty. Otherwise a toast keeps the existing
     * list visible.
     */
    private void showEmptyState(String message) {
        if (ListUtil.isEmpty(quizList)) {
            errorMsgComponent.onNoData(message);
        } else {
            showToast(message);
        }
    }

    private void showErrorState(String message) {
        if (ListUtil.isEmpty(quizList)) {
            errorMsgComponent.onApiError(message);
        } else {
            showToast(message);
        }
    }

    private void openQuiz(CourseQuizResponse response) {
        if (NetReceiver.isNetworkError(activityContext)) {
            ToastUtil.toast(activityContext, R.string.api_connection_exception);
            return;
        }
        // Status 5 is turned away with its own message before routing.
        if (response.getAnswerStatus() == 5) {
            ToastUtil.toast(activityContext, R.string.quiz_disable);
            return;
        }

        // Routing by answer status: -1 opens the prepare screen, 0 and 4 the main screen, 1 and 2
        // the result screen. Any other value, such as 3, leaves cls null and shows the connection
        // toast.
        Class cls = null;
        switch (response.getAnswerStatus()) {
            case -1:
                cls = ExerciseInterviewPrepareActivity.class;
                break;
            case 0:
            case 4:
                cls = ExerciseInterviewMainActivity.class;
                break;
            case 1:
            case 2:
                cls = ExerciseInterviewResultActivity.class;
                break;
            case 5:
                cls = ExerciseInterviewListActivity.class;
                break;
        }

        if (cls != null) {
            Intent intent = new Intent(activityContext, cls);
            // The target screen receives the quiz id and the status under the keys quizId and
            // quizAnswerStatus.
            intent.putExtra("quizId", response.getId());
            intent.putExtra("quizAnswerStatus", response.getAnswerStatus());
            startActivity(intent);
        } else {
            ToastUtil.toast(activityContext, R.string.api_connection_exception);
        }
    }

    @Override
    public void onEvent(Object event) {
        loadInterviewQuizzes();
    }

    @Override
    public String getKey() {
        return "ExerciseInterviewListActivity";
    }
}
