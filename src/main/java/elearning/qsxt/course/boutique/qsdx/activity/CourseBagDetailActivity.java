/*
 * Shows one course bundle: a header with title, course count and cover images, a refreshable
 * course list, and a pay bar that appears only once an offer is loaded. initData starts both the
 * detail load and the offer check, on create and on each refresh. The presenter answers through
 * showPaymentResult, showErrorResponse, showOffer, showPaymentLoading or showPaymentError. The
 * login screen and the order screen both return under request code 6688, and a RESULT_OK from
 * either re-checks the offer.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import elearning.bean.response.ErrorResponse;
import elearning.bean.response.Offer;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.presenter.CourseBagDetailPresenter;
import elearning.qsxt.course.boutique.qsdx.view.PayBottomCommonView;
import elearning.qsxt.course.adapter2.ClassCourseAdapter;
import elearning.qsxt.course.contract.PaymentPresenter;
import elearning.qsxt.course.contract.PaymentView;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.utils.ErrorDispatcher;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

/**
 * Description: 选修一揽子 - 详情
 */
public class CourseBagDetailActivity extends MVPBaseActivity<PaymentView, CourseBagDetailPresenter> implements PaymentView {

    /**
     * Filled in by CourseBagDetailActivity_ViewBinding and set back to null by its unbind.
     */
    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    RelativeLayout mContainer;
    TitleBar titleBar;
    PayBottomCommonView payBottom;
    ImageView chat;  // QA图标

    /**
     * These three live in the header inflated in initView, not in the bound layout.
     */
    private TextView countView; // 课程数目组件
    private TextView titleView; // 标题
    private TextView subtitleView; // 副标题，默认隐藏

    private ErrorMsgComponent errorMsgComponent;
    private ClassCourseAdapter adapter;
    private String catalogId; // 目录id
    private View headerView; // 整体的头布局

    /**
     * The three header image views that loadHeaderImages fills with the same URL.
     */
    private final int[] headerImageIds = new int[]{2131296846, 2131296845, 2131296807};

    @Override
    public String getLocalClassName() {
        return getString(2131756247);
    }

    @Override
    protected int getContentViewResId() {
        return 2131492909;
    }

    @Override
    protected void initPresenter() {
        presenter = new CourseBagDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        initData();
    }

    private void startLogin() {  //跳转到登录界面
        // Uses request code 6688 so that onActivityResult reloads the offer after a successful
        // login.
        startActivityForResult(new Intent(this, LoginActivity.class), 6688);
    }

    private void initData() { // 获取课程详情和商品
        // Reads the "catalogId" extra, the key CourseBagActivity.showShareUrl writes.
        catalogId = getIntent().getStringExtra("catalogId");
        presenter.loadClassDetail(catalogId);
        presenter.checkAndLoadOffer(catalogId);
    }

    private void initEvent() {
        presenter.subscribe();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                presenter.onItemClick(adapter, view, position);
            }
        });
    }

    private void initView() {
        errorMsgComponent = new ErrorMsgComponent(this, mContainer);
        errorMsgComponent.showLoading();
        // The header is inflated with no parent and handed to refreshLayout as a fixed header, so
        // it sits above the list and is not an adapter item.
        headerView = View.inflate(this, 2131493101, null);
        countView = headerView.findViewById(2131296813);
        titleView = headerView.findViewById(R.id.title);
        // Sets the title to 18sp and hides the subtitle.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        subtitleView = headerView.findViewById(2131296806);
        subtitleView.setVisibility(View.GONE);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.addFixedExHeader(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                initData();
            }
        });
        // The adapter is built over the list returned by presenter.getCourses; showPaymentResult
        // only calls notifyDataSetChanged, so new courses must land in that list.
        adapter = new ClassCourseAdapter(2131493102, presenter.getCourses(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected String getTitleBarTitle() {
        titleBar.setTitleBarLineGrayVisiable(false);
        return ""; // 没有Title
    }

    @Override
    public void showPaymentLoading() {
        payBottom.setVisibility(View.GONE);  // 没有底部支付框
        chat.setVisibility(View.GONE); // 没有QA按钮
    }

    @Override
    public void showOffer(Offer offer) { // 显示商品 进行购买
        payBottom.setVisibility(View.VISIBLE);
        chat.setVisibility(View.VISIBLE);
        payBottom.setPayListener(new PayBottomCommonView.PayListener() {
            @Override
            public void onPayClick() {
                // An anonymous user goes to login instead of ordering and must tap pay again after
                // returning.
                if (UserManager.getInstance().isAnonymous()) {
                    // goLogin
                    startLogin();
                } else {
                    Intent intent = new Intent(CourseBagDetailActivity.this, OrderConfirmActivity.class);
                    intent.putExtra("currentOffer", presenter.getOffer());
                    intent.putExtra("classType", 4);
                    startActivityForResult(intent, 6688);
                }
            }
        });
        payBottom.updatePrice(offer);
    }

    public void onChatClick(View view) {
        // Records a "Click" page action on the "QAButton" target with this catalog id and index 0
        // through CrashLogger.release, then opens HelpFeedbackActivity with feedbackAppType 1.
        BiEventBuilder eventBuilder = new BiEventBuilder();
        eventBuilder.setEventName("PageAction");
        eventBuilder.setPageAction("Click");
        eventBuilder.setPageName(PageRegistry.getPageName(this));
        eventBuilder.setContentId(catalogId);
        eventBuilder.setEventName(getString(2131755485));
        eventBuilder.setContentIndex(0);
        eventBuilder.setTarget("QAButton");
        CrashLogger.release(eventBuilder);
        Intent intent = new Intent(this, HelpFeedbackActivity.class);
        intent.putExtra("feedbackAppType", 1);
        startActivity(intent);
    }

    @Override
    public void showErrorResponse(ErrorResponse response) {
        refreshLayout.finishRefreshing();
        errorMsgComponent.hideLoading();
        ErrorDispatcher.dispatch(this, errorMsgComponent, response);
    }

    @Override
    public void showPaymentError(String headerImageUrl) {
        Intent intent = new Intent(this, QSDXCourseActivity.class);
        intent.putExtra("coverImg", headerImageUrl);
        startActivity(intent);
    }

    @Override
    public void showPaymentResult(int count, String title, String headerImageUrl) {
        if (errorMsgComponent.isErrorShowing()) {
            errorMsgComponent.hideError();
        }
        errorMsgComponent.hideLoading();
        refreshLayout.finishRefreshing();
        countView.setText(getString(2131756503, count));
        titleView.setText(title);
        loadHeaderImages(headerImageUrl); //加载头部壁纸
        adapter.notifyDataSetChanged();
    }

    private void loadHeaderImages(String headerImageUrl) { //加载头部全部的imageView
        // Each of the three ids gets its own Glide request with a placeholder and a cross-fade,
        // all loading the same URL.
        for (int id : headerImageIds) {
            DrawableTypeRequest request = Glide.with(this).load(headerImageUrl);
            request.placeholder(2131231147);
            request.crossFade();
            request.into((ImageView) headerView.findViewById(id));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (6688 == requestCode && Activity.RESULT_OK == resultCode) {
            presenter.checkAndLoadOffer(catalogId);
        }
    }

    @Override
    public void setPresenter(PaymentPresenter presenter) {
    }
}
