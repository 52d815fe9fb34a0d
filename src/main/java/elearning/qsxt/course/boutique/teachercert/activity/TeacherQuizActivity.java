/*
 * Shows a two-column grid of quizzes with type code 12 or 13, chosen by a two-tab indicator, and
 * opens a simulation screen when a quiz is tapped. onCreate builds the views, then the tab items,
 * then the listeners. Selecting a tab or pulling to refresh calls loadQuizzes, which fetches the
 * full quiz list on an io scheduler and handles the result on the main thread. showQuizzes fills
 * the shared quizList that the adapter displays, and showError and showEmptyState show a full-page
 * message when that list is empty and a toast otherwise. A finished simulation can ask for a
 * reload through the activity result.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.Utiles;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.SearchQuizResponse;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.adapter2.QuizStatusAdapter;
import elearning.qsxt.course.boutique.teachercert.bll.MediaService;
import elearning.qsxt.course.boutique.teachercert.bll.StudyRecordManager;
import elearning.qsxt.quiz.activity.simulation.TeacherCertSimulationActivity;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.Indicator.IndicatorAdapter;
import elearning.qsxt.utils.view.Indicator.TabIndicator;
import elearning.qsxt.utils.view.Indicator.TabItem;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.zlibrary.ui.android.R;

/**
 * 教师资格证专项练习列表
 */

public class TeacherQuizActivity extends BasicActivity {

    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    RelativeLayout mContainer;
    TabIndicator mTabIndicator;
    TextView mDialogTitle;

    /**
     * Tab name from the previous switch report, sent as the source tab of the next one; it is null
     * until the first report.
     */
    private String lastTabName;

    /**
     * The same list instance is handed to QuizStatusAdapter, so showQuizzes edits it in place and
     * calls notifyDataSetChanged instead of replacing it; click positions index into it.
     */
    private final List<CourseQuizResponse> quizList = new ArrayList<>();
    private final List<TabItem> tabItems = new ArrayList<>();
    private QuizStatusAdapter quizAdapter;
    private ErrorMsgComponent errorMessage;
    /**
     * Type code for the selected tab: 12 for tab index 0 and 13 for any other index. The initial
     * 12 matches the first tab, and getQuizTypeName and refreshQuizzes read this field.
     */
    private int quizType = 12;


    @Override
    protected int getStatusBarColorRes() {
        return R.color.transparent;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_teacher_quiz;
    }

    @Override
    protected void initTitleBar() {

    }




    /**
     * The order of these adds sets the indices onTabSelected receives: the exam item is index 0
     * and the exercise item is index 1.
     */
    private void initData() {
        tabItems.add(new TabItem(getString(R.string.main_model_exam), R.drawable.tabindicator_icon01_normal, R.drawable.tabindicator_icon01_selected));
        tabItems.add(new TabItem(getString(R.string.main_model_exercise), R.drawable.tabindicator_icon02_normal, R.drawable.tabindicator_icon02_selected));
    }

    private void initEvent() {
        IndicatorAdapter adapter = new IndicatorAdapter(this, tabItems) {
            @Override
            public void onTabSelected(int index) {
                super.onTabSelected(index);
                // Switching tabs sends a new request rather than filtering data already held,
                // because quizList keeps only the previous tab's rows.
                quizType = index == 0 ? 12 : 13;
                loadQuizzes(quizType);
                reportTabSwitch(PageRegistry.getExamTab(index));
            }
        };
        mTabIndicator.setAdapter(adapter);

        quizAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                CourseQuizResponse quiz = quizList.get(i);

                // Anonymous users get a toast and no simulation, and the quiz looked up above is
                // left unused.
                if (UserManager.getInstance().isAnonymous()) {
                    showToast(getString(R.string.no_access_without_login));
                    return;
                }

                // getMediaService can return null, so audio is paused only when a binder exists,
                // which keeps playback from running under the simulation screen.
                if (getMediaService() != null) {
                    getMediaService().pause();
                }
                startSimulation(quiz);
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshQuizzes();
            }
        });
    }

    private MediaService.AudioBinder getMediaService() {
        return ServiceManager.getService(StudyRecordManager.class).getMediaService();
    }

    private void initView() {
        // Forces the window to fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mDialogTitle.setText(getString(R.string.teacher_qualification_certificate_test));
        // Only pull-to-refresh is used; loadQuizzes has no paging and receives the whole list in
        // one response, so load-more is turned off.
        refreshLayout.setEnableLoadmore(false);
        errorMessage = new ErrorMsgComponent(this, mContainer);
        // The loading view stays until the first response or failure reaches hideLoadingState.
        errorMessage.showLoading();

        quizAdapter = new QuizStatusAdapter(R.layout.item_quiz_two_column, quizList, this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Each cell gets only a bottom offset of 10dp converted to pixels, which spaces the rows;
        // no gap is added between the two columns.
        final int dividerHeight = Utiles.dip2px(this, 10);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State
                    state) {
                super.getItemOffsets(rect, view, parent, state);
                rect.set(0, 0, 0, dividerHeight);
            }
        });
        recyclerView.setAdapter(quizAdapter);
    }

    private void refreshQuizzes() {
        // When offline, the spinner is stopped at once and no request is made, so the refresh does
        // not wait for a response that never comes.
        if (isNetworkError()) {
            showToast(getString(R.string.no_network_connection));
            refreshLayout.finishRefreshing();
            return;
        }
        loadQuizzes(quizType);
    }

    /**
     * No request parameters are set, so each call fetches every quiz and showQuizzes narrows the
     * rows to one type. That filtering uses the type passed in here, not the field.
     */
    private void loadQuizzes(final int quizType) {
        SearchQuizRequest quizRequest = new SearchQuizRequest();
        ServiceManager.getService(ElearningRemoteApi.class).searchQuiz(quizRequest)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchQuizResponse> result) {
                        // Runs first on both the success and the error path, so the loading view,
                        // any earlier error view and the refresh spinner are cleared before a new
                        // state is shown.
                        hideLoadingState();
                        if (result.isOk()) {
                            if (result.getData() != null&& !ListUtil.isEmpty(result.getData().getRows())) {
                                showQuizzes(result.getData().getRows(), quizType);
                            } else {
                                showEmptyState();
                            }
                        } else {
                            // An empty server message falls back to the generic network_exception
                            // text.
                            showError(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.network_exception) : result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoadingState();
                        showError(getString(R.string.network_exception));

                    }
                });
    }

    private void showError(String error) {
        // With nothing on screen, the error takes over the page; with quizzes already listed, they
        // stay and only a toast appears. In both cases a lost connection takes precedence over the
        // given message.
        if (ListUtil.isEmpty(quizList)) {
            if (isNetworkError()) {
                errorMessage.onNetError();
            } else {
                errorMessage.onApiError(error);
            }
        } else {
            showToast(isNetworkError() ? getString(R.string.no_network_connection) : error);
        }
    }

    private void showEmptyState() {
        // Same split as showError: a full-page no-data view when the list is empty, otherwise a
        // toast over the old rows. For example, a refresh that returns no rows leaves the previous
        // quizzes visible.
        if (ListUtil.isEmpty(quizList)) {
            if (isNetworkError()) {
                errorMessage.onNetError();
            } else {
                errorMessage.onNoData(getString(R.string.quiz_empty));
            }
        } else {
            showToast(isNetworkError() ? getString(R.string.no_network_connection) : getString(R.string.quiz_empty));
        }
    }

    private void showQuizzes(List<CourseQuizResponse> quizzes, int quizType) {
        // Example: five rows with types 12, 12, 13, 12, 13 and quizType 13 leave two entries. If
        // none match, the list is emptied, and showEmptyState then finds it empty and shows the
        // full-page no-data view.
        quizList.clear();
        for (CourseQuizResponse response : quizzes){
            if (response.getType() == quizType) {
                quizList.add(response);
            }
        }
        quizAdapter.notifyDataSetChanged();
        if (ListUtil.isEmpty(quizList)) {//如果当前类型没有试题显示空数据页面
            showEmptyState();
        }
    }

    private void startSimulation(CourseQuizResponse data) {
        Intent intent = new Intent(this, TeacherCertSimulationActivity.class);
        // Request code 2 below is the one onActivityResult checks before reloading.
        intent.putExtra("answer_category", 20);
        intent.putExtra("quizId", data.getId());
        intent.putExtra("paper_name", data.getTitle());
        intent.putExtra("dataTrackQuizType", getQuizTypeName());
        startActivityForResult(intent, 2);
    }

    /**
     * 埋点上报用的当前试题类型名称
     */
    private String getQuizTypeName() {
        // Any code other than 12 reports the practice name.
        return getString(quizType == 12 ? R.string.always_finish_exam : R.string.always_finish_practice);
    }

    /**
     * Sends a SwitchTab page action from lastTabName to toName, then stores toName so the next
     * switch reports it as its source.
     */
    private void reportTabSwitch(String toName) {
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("PageAction");//触发控件
        builder.setPageAction("SwitchTab");//触发行为
        builder.setTo(toName);//目标子页面
        builder.setSourceTab(lastTabName);//起始子页面
        builder.setPageName(PageRegistry.getPageName(TeacherQuizActivity.class.getName()));
        CrashLogger.release(builder);
        lastTabName = toName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the simulation returns RESULT_OK with an Intent whose refreshQuizList
        // extra is true; cancelled or plain returns keep the current list.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && null != data) {
            if (data.getBooleanExtra("refreshQuizList", false)) {
                // This goes through the refresh listener, which calls refreshQuizzes. The
                // network check and reload for the current quizType therefore still apply.
                refreshLayout.startRefresh();
            }
        }
    }

    private void hideLoadingState() {
        errorMessage.hideLoading();
        errorMessage.hideError();
        refreshLayout.finishRefreshing();
    }

    /**
     * Public because the close-button listener in TeacherQuizActivity_ViewBinding calls it.
     */
    public void closeClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initEvent, because initEvent sets a listener on quizAdapter,
        // which initView creates. initData must also come first so the IndicatorAdapter receives
        // both tab items. No request is made here; the list loads when onTabSelected or a refresh
        // fires.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }
}
