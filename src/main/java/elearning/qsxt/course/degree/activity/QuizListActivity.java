/*
 * Lists quizzes or quiz scores, chosen by the "quizType" extra, in a pull-to-refresh list backed
 * by QuizListPresenter, which holds the quiz list and decides what a tap does. The presenter calls
 * back through ForumView: showContent refreshes the adapter, showNoQuiz and showDialog show an
 * error page or a toast, and openQuiz starts a quiz. openActivity instead stores the intent, asks
 * for camera permission, runs face identification and then reuses the same intent to open the
 * exam. Returning from a quiz may ask for the list to be reloaded.
 */
package elearning.qsxt.course.degree.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.R;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.permission.PermissionDialogs;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.course.contract3.ForumView;
import elearning.qsxt.course.degree.adapter.QuizAdapter;
import elearning.qsxt.course.degree.adapter.QuizScoreAdapter;
import elearning.qsxt.course.degree.presenter.QuizListPresenter;
import elearning.qsxt.quiz.activity.exam.DegreeExamActivity;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

/**
 * 测试列表
 *
 */
public class QuizListActivity extends MVPBaseActivity<ForumView, QuizListPresenter> implements ForumView {

    /**
     * The camera permission must be granted before face identification starts.
     */
    private static String[] permissions = {Manifest.permission.CAMERA};

    TwinklingRefreshLayout quizLayout;
    RecyclerView quizRecyclerView;
    RelativeLayout mContainer;
    TextView examTip;
    private BaseQuickAdapter adapter;
    private int quizType;
    /**
     * Intent from the presenter, held across the face identification round trip; its target class
     * is switched first to FaceIdentifyActivity and then to DegreeExamActivity, and its extras are
     * kept.
     */
    private Intent pendingIntent;
    private ErrorMsgComponent errorMsgComponent;

    @Override
    protected int getContentViewResId() {
        return 2131492975;
    }

    @Override
    protected String getTitleBarTitle() {
        return getIntent().getStringExtra("title");
    }

    /**
     * Confirming asks for camera permission; once it is granted, the pending intent starts face
     * identification with request code 16384.
     */
    private void showFaceIdentifyDialog() {
        CommonDialogs.showTextDialog(this, getString(2131755843)
                , getString(2131755710), getString(R.string.cancel), getString(2131755755), new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // 获得相机权限后先进行人脸识别
                        PermissionDialogs.requestPermissions(QuizListActivity.this, permissions, () -> {
                            if (pendingIntent != null) {
                                pendingIntent.setClass(QuizListActivity.this, FaceIdentifyActivity.class);
                                startActivityForResult(pendingIntent, 16384);
                            }
                        });
                    }
                });
    }

    private void initData() {
        // quizType defaults to 1, which shows the exam tip and uses QuizAdapter; any other value
        // uses QuizScoreAdapter and leaves the tip as it is. Both adapters share the presenter's
        // quiz list, so showContent only has to notify.
        quizType = getIntent().getIntExtra("quizType", 1);
        if (quizType == 1) {
            examTip.setVisibility(View.VISIBLE);
            adapter = new QuizAdapter(this, 2131493192, presenter.getQuizzes());
        } else {
            adapter = new QuizScoreAdapter(this, 2131493247, presenter.getQuizzes());
        }
        quizRecyclerView.setAdapter(adapter);
        presenter.loadQuizzes(quizType);
    }

    private void initEvent() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                presenter.openQuiz(position, quizType, getTitleBarTitle());
            }
        });
        // Load-more is off; pulling down reloads the whole list.
        quizLayout.setEnableLoadmore(false);
        quizLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // When offline, a refresh only shows a toast and stops the spinner.
                if (NetReceiver.isNetworkError(activityContext)) {
                    ToastUtil.toast(activityContext, 2131756582);
                    quizLayout.finishRefreshing();
                } else {
                    presenter.reloadQuizzes();
                }
            }
        });
    }

    private void initView() {
        errorMsgComponent = new ErrorMsgComponent(this, mContainer);
        quizRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        quizRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }


    @Override
    protected void initPresenter() {
        presenter = new QuizListPresenter(this);
    }

    @Override
    public String getLocalClassName() {
        return getString(quizType == 1 ?
                2131756254 : 2131756255);
    }

    /**
     * With an empty list the page shows a network error or the no-data message; when quizzes are
     * already listed only a toast appears, so the list stays visible.
     */
    @Override
    public void showNoQuiz(String msg) {
        quizLayout.finishRefreshing();
        errorMsgComponent.hideError();
        if (ListUtil.isEmpty(presenter.getQuizzes())) {
            if (isNetworkError()) {
                errorMsgComponent.onNetError();
            } else {
                errorMsgComponent.onNoData(msg);
            }
        } else {
            showToast(isNetworkError() ? getString(2131756582) : msg);
        }
    }

    /**
     * 12288 is the return from a quiz and reloads the list when asked to, unless offline; 16384
     * with RESULT_OK means face identification passed and the exam opens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12288 && resultCode == RESULT_OK) {
            if (data.getBooleanExtra("refreshQuizList", false)) {
                if (NetReceiver.isNetworkError(activityContext)) {
                    ToastUtil.toast(activityContext, 2131756582);
                } else {
                    presenter.reloadQuizzes();
                }
            }
        } else if (requestCode == 16384 && resultCode == RESULT_OK) {
            if (pendingIntent != null) {
                pendingIntent.setClass(this, DegreeExamActivity.class);
                openQuiz(pendingIntent);
            }
        }
    }

    /**
     * initView must come first because initData uses the layout manager and error component;
     * initEvent needs the adapter that initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    /**
     * Page enter and stay times are reported under the "pageName" extra.
     */
    @Override
    protected void onStart() {
        super.onStart();
        PageTracker.getInstance().reportEnter(getIntent().getStringExtra("pageName"), this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PageTracker.getInstance().reportStay(getIntent().getStringExtra("pageName"), this);
    }

    /**
     * Like showNoQuiz, but an empty list shows the API error page instead of no data.
     */
    @Override
    public void showDialog(String msg) {
        quizLayout.finishRefreshing();
        errorMsgComponent.hideError();
        if (ListUtil.isEmpty(presenter.getQuizzes())) {
            if (isNetworkError()) {
                errorMsgComponent.onNetError();
            } else {
                errorMsgComponent.onApiError(msg);
            }
        } else {
            showToast(isNetworkError() ? getString(2131756582) : msg);
        }
    }

    @Override
    public void showContent() {
        quizLayout.finishRefreshing();
        errorMsgComponent.hideError();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Left empty; the presenter is assigned in initPresenter.
     */
    @Override
    public void setPresenter(Object object) {

    }

    @Override
    public void openQuiz(Intent intent) {
        // Started for a result so that the return can trigger a reload.
        startActivityForResult(intent, 12288);
    }

    @Override
    public void openActivity(Intent intent) {
        // Opening is delayed until the face identification dialog, permission and identification
        // have all succeeded.
        pendingIntent = intent;
        showFaceIdentifyDialog();
    }
}
