/*
 * Shows a refreshable list of campaign catalogs for the catalog id taken from the launching
 * Intent, and lets the user open a share screen or a detail screen. onCreate runs initView, then
 * initEvent, then initData; initView must come first because initEvent attaches a listener to the
 * adapter that initView creates. The presenter holds the list the adapter shows, and this screen
 * only redraws it after loads. A share tap shows a progress dialog and asks the presenter for
 * share info. The presenter answers through showShareInfo, finishShare or the message callbacks.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.Offer;
import elearning.bean.response.ShareGainInfo;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.presenter.CourseBagPresenter;
import elearning.qsxt.course.coursecommon.activity.CourseShareActivity;
import elearning.qsxt.course.adapter2.CampaignAdapter;
import elearning.qsxt.course.contract.SharePresenter;
import elearning.qsxt.course.contract.ShareView;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

/**
 * Description: 选修一揽子列表
 */
public class CourseBagActivity extends MVPBaseActivity<ShareView, CourseBagPresenter>
        implements ShareView {

    /**
     * These views are filled in by CourseBagActivity_ViewBinding from the content layout, and
     * unbind sets them back to null.
     */
    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    RelativeLayout mContainer;
    ImageView shareIcon;  //分享按钮
    ImageView commonShareIcon;// 正常分享按钮
    TextView gainAmount;  // 赚的钱
    RelativeLayout shareIconContainer; // 奖励容器

    /**
     * Created on the first share tap and reused for later taps.
     */
    private ProgressDialog shareProgressDialog; // 分享loading
    private ErrorMsgComponent errorMsgComponent;
    private CampaignAdapter adapter;  // Adapter
    private String catalogId; // 目录id

    /**
     * Both buttons send the same request. Only shareIcon sends an anonymous user to login first,
     * and in that case no dialog appears and no request is sent.
     */
    public void clickView(View view) {  // 所有的点击事件
        switch (view.getId()) {
            case 2131298151: // 分享按钮，需先登录
                if (UserManager.getInstance().isAnonymous()) {
                    startLogin();
                } else {
                    setShareEnabled(true);
                    presenter.loadShareInfo(buildShareRequest(catalogId));
                }
                break;
            case 2131296756:  // 正常分享按钮，不检查登录
                setShareEnabled(true);
                presenter.loadShareInfo(buildShareRequest(catalogId));
                break;
        }
    }

    /**
     * Uses plain startActivity with no result handling, so after logging in the user has to tap
     * share again.
     */
    private void startLogin() { //去到登陆界面
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public String getLocalClassName() {
        return getString(2131756249);
    }

    @Override
    protected int getContentViewResId() {
        return 2131492908;
    }

    @Override
    protected void initPresenter() {
        presenter = new CourseBagPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        initData();
    }

    private void initData() {  // 根据传过来的catalogId选修一揽子列表
        // Read again on every refresh, because onRefresh calls initData. A missing extra gives
        // null, which is passed to the presenter as is.
        catalogId = getIntent().getStringExtra("catalogId");
        presenter.loadCampaign(catalogId);
    }

    private void initEvent() {
        presenter.subscribe();
        // Only pull-to-refresh is on; the list has no load-more paging.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                initData();
            }
        });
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
        // The adapter is built over the list returned by getCampaignCatalogs. dismissLoading only
        // calls notifyDataSetChanged and never gives the adapter a new list, so new data must land
        // in that same list.
        adapter = new CampaignAdapter(2131493464, presenter.getCampaignCatalogs(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected String getTitleBarTitle() {
        // Hides the gray line under the title bar; the empty return leaves the bar without a
        // title.
        titleBar.setTitleBarLineGrayVisiable(false);
        return "";  // TitleBar没有标题
    }

    /**
     * Success path of a load. It clears any error panel left by an earlier failure, stops the
     * spinner and the refresh animation, then redraws the list.
     */
    @Override
    public void dismissLoading() {
        if (errorMsgComponent.isErrorShowing()) {
            errorMsgComponent.hideError();
        }
        errorMsgComponent.hideLoading();
        refreshLayout.finishRefreshing();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // Stops the refresh and the spinner before showing the no-data panel.
        refreshLayout.finishRefreshing();
        errorMsgComponent.hideLoading();
        errorMsgComponent.onNoData("暂无通知");

    }

    /**
     * Reports a load that failed. With no catalogs yet, the whole page becomes a network-error or
     * API-error panel. With catalogs already shown, they stay and only a toast appears; for
     * example, a failed refresh over three items just toasts.
     */
    @Override
    public void onShareSuccess() {
        refreshLayout.finishRefreshing();
        errorMsgComponent.hideLoading();
        if (ListUtil.isEmpty(presenter.getCampaignCatalogs())) {
            if (isNetworkError()) {
                errorMsgComponent.onNetError();
            } else {
                errorMsgComponent.onApiError(getString(2131755257));
            }
        } else {
            showToast(isNetworkError() ? getString(2131756582) : getString(2131755257));
        }
    }

    @Override
    public void showShareUrl(String id) {  // 去到一览表的详情
        // Opens CourseBagDetailActivity with the id under the "catalogId" key, the same key that
        // activity reads in its initData.
        Intent intent = new Intent(this, CourseBagDetailActivity.class);
        intent.putExtra("catalogId", id);
        startActivity(intent);
    }

    @Override
    public void showShareInfo(GetShareInfoResponse shareInfo, Offer discountOffer, Offer fullOffer) {
        Intent intent = new Intent(this, CourseShareActivity.class);
        intent.putExtra("contentUrl", shareInfo.getUrl());
        intent.putExtra("shareTitle", shareInfo.getTitle());
        intent.putExtra("classType", 4);
        intent.putExtra("shareGainInfo", presenter.getShareGainInfo());
        intent.putExtra("discountPurchase", discountOffer);
        intent.putExtra("fullPurchase", fullOffer);
        startActivity(intent);
    }

    @Override
    public void setShareEnabled(boolean enable) {  // 显示或隐藏加载框
        if (enable) {
            if (shareProgressDialog == null) {
                shareProgressDialog = CustomDialogUtils.showProgressDialog(this);
            } else {
                shareProgressDialog.show();
            }
        } else {
            if (shareProgressDialog != null) {
                shareProgressDialog.dismissSafety();
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        // A network error wins over any message. Otherwise an empty msg falls back to the generic
        // string resource.
        if (isNetworkError()) {
            showToast(getString(2131756582));
        } else {
            showToast(TextUtils.isEmpty(msg) ? getString(2131755257) : msg);
        }
    }

    private GetShareInfoRequest buildShareRequest(String catalogId) { //构建分享Request
        // Sets only content type 17 and the catalog id. Unlike
        // NetCourseLearnPresenter.loadShareInfo, it sets no school id.
        GetShareInfoRequest request = new GetShareInfoRequest();
        request.setContentType(17);
        request.setContentId(catalogId);
        return request;
    }

    /**
     * Left empty; the presenter is created in initPresenter instead of being passed in here.
     */
    @Override
    public void setPresenter(SharePresenter presenter) {
    }

    @Override
    public void finishShare() {
        // Runs after share info is handled. With gain info, it shows the reward container with the
        // gain formatted into a string resource; without it, it reveals the plain share button.
        // Neither branch hides the other view.
        ShareGainInfo shareGainInfo = presenter.getShareGainInfo();
        if (shareGainInfo != null) {
            shareIconContainer.setVisibility(View.VISIBLE);
            gainAmount.setText(getString(2131756413, shareGainInfo.getGainString()));
        } else {
            commonShareIcon.setVisibility(View.VISIBLE);
        }
    }
}
