/*
 * Shows a campaign course's H5 page in a WebView, with a bottom bar for price, share and course
 * selection, and drives the trial and purchase flows from it. When the view is created, the page
 * URL and the offers of the first catalog load in parallel, and the shared progress dialog closes
 * only once both have reported through finishLoading. Picking a catalog in the selection popup
 * either buys its type-1 offer and then opens the class, or picks its discount or full offer and
 * opens the order confirmation page. Both paths fetch the class details first and cache them
 * before navigating. Full-screen web video is handled by moving the WebView's custom view into a
 * separate container and toggling screen orientation.
 */
package elearning.qsxt.course.coursecommon.view;

import android.content.Intent;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.Utiles;

import butterknife.BindView;
import butterknife.OnClick;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.request.PurchaseRequest;
import elearning.bean.response.CampaignCatalog;
import elearning.bean.response.CampaignDetail;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.Offer;
import elearning.bean.response.PurchaseResponse;
import elearning.bean.response.ShareGainInfo;
import elearning.disposable.R;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.titlebar.EmptyElementListener;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.denglish.activity.LessonExperimentActivity;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.boutique.teachercert.activity.TeacherCourseMainActivity;
import elearning.qsxt.course.coursecommon.callback.CampaignCatalogListener;
import elearning.qsxt.course.coursecommon.activity.CourseShareActivity;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.coursecommon.model.PriceFormatter;
import elearning.qsxt.course.coursecommon.model.catalog.CatalogTagGroup;
import elearning.qsxt.catalog.CatalogPurchaseFilter;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.utils.ErrorDispatcher;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import elearning.qsxt.utils.view.web.WebViewConfigurer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.app.Activity.RESULT_OK;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

/**
 * 营销活动-H5课程的详情页面
 */

public class CampaignH5Fragment extends TrackedFragment {

    @BindView(R.id.campaign_web_view) WebView webView;
    @BindView(R.id.titlebar_campaign) TitleBar titleBar;
    @BindView(R.id.tv_video_pay_amount) TextView payAmount;
    @BindView(R.id.pay_bottom) LinearLayout payBottom;
    @BindView(R.id.iv_campaign_share) ImageView shareIcon;
    @BindView(R.id.iv_campaign_common_share) ImageView commonShareIcon;
    @BindView(R.id.course_select_region) LinearLayout courseSelectRegion;
    @BindView(R.id.discount_pay_container) LinearLayout discountPayContainer;
    @BindView(R.id.campaign_frame) RelativeLayout campaignFrame;
    @BindView(R.id.rl_share_unit) RelativeLayout shareIconContainer;
    @BindView(R.id.cover) View mCover;
    @BindView(R.id.tv_gain_amount) TextView gainAmount;
    @BindView(R.id.tv_discount_price) TextView discountPrice;
    @BindView(R.id.tv_origin_price) TextView originPrice;
    @BindView(R.id.full_screen_back) ImageView fullBackView;
    /**
     * Holds the view that the WebView hands over in onShowCustomView; it is emptied and hidden
     * again in hideCustomView.
     */
    @BindView(R.id.full_screen_container) FrameLayout mVideoContainer;

    /**
     * Created lazily by showError on the first failed page load and reused afterwards; it stays
     * null until then, so restoreWebView checks for null.
     */
    private ErrorMsgComponent errorMsgComponent;
    private TitleBarStyle titleItem;
    /**
     * Catalog list taken from the campaignDetail argument; it feeds the price request, the
     * selection popup and the purchase-state reload after login.
     */
    private List<CampaignCatalog> catalogs;
    /**
     * A new popup is built each time the selection region opens, and hideCourseSelect hides the
     * most recent one.
     */
    private BaseSelectPopupView selectPopup;

    /**
     * Time of the last accepted click, used by clickView to drop repeated taps.
     */
    private long lastClickTime = 0;
    /**
     * Set by any move event between a touch-down and touch-up, so that one slide event is logged
     * per gesture rather than per move.
     */
    private boolean touchMoved;
    private CampaignDetail campaignDetail;
    /**
     * Type-2 offer of the first catalog, filled by loadOffers; it is shown as the struck-through
     * price and passed on to the share screen.
     */
    private Offer fullOffer;
    /**
     * Type-3 offer of the first catalog, filled by loadOffers; when it is present the bar shows
     * the discount layout instead of the plain amount.
     */
    private Offer discountOffer;
    /**
     * Catalog last chosen with result type 3 in the popup; openClassActivity and the
     * request-code-2 result both read it.
     */
    private CampaignCatalog selectedCatalog;
    private int classType;
    // 课程名称
    private String campaignTitle;
    // 分享奖励信息
    private ShareGainInfo shareGainInfo;
    // 网页与价格两项加载中已有一项完成
    private boolean initialLoadDone = false;
    private ProgressDialog progressDialog;
    /**
     * Callback handed over with the current custom view; hideCustomView tells it the view was
     * hidden.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_campaign_h5;
    }

    @OnClick({R.id.iv_campaign_share, R.id.iv_campaign_common_share, R.id.campaign_subscribe, R.id.small_subscribe1,
             R.id.small_subscribe2, R.id.cover, R.id.campaign_blog, R.id.full_screen_back})
    public void clickView(View view) {
        // A click less than 500 ms after the last accepted one is dropped; for example, taps at 0
        // ms and 300 ms run only the first, and a tap at 600 ms runs again because lastClickTime
        // is updated only when a click passes.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.common_share_icon:
                showProgress(true);
                requestShareInfo();
                break;
            case R.id.share_icon:
                // Anonymous users are sent to login first (request code 1); the share request runs
                // only for a signed-in user.
                if (UserManager.getInstance().isAnonymous()) {
                    goLogin();
                } else {
                    showProgress(true);
                    requestShareInfo();
                }
                break;
            case R.id.trial_study:
                // The true flag travels through CourseSelectListener and loadOffersForCatalog into
                // handleOffers, where it selects the type-1 offer and purchaseCourse.
                showCourseSelect(true);
                break;
            case R.id.pay_button:
            case R.id.discount_pay_container:
                // False leads to the login check and then to the order confirmation path through
                // loadClassThenOrder.
                showCourseSelect(false);
                break;
            case R.id.cover:
                hideCourseSelect();
                break;
            case R.id.full_back_icon:
                hideCustomView();
                break;
            case R.id.chat:
            {
                Intent intent = new Intent(getContext(), HelpFeedbackActivity.class);
                // The extra is added only when classType is 6; otherwise the feedback screen gets
                // no app type.
                if (classType == 6) {
                    intent.putExtra("feedbackAppType", 4);
                }
                startActivity(intent);
                break;
            }
        }
    }

    private void requestShareInfo() {
        // The share request uses the catalogId argument of the fragment, not the catalog selected
        // in the popup.
        String catalogId = getArguments().getString("catalogId");
        ServiceManager
                .getService(ElearningRemoteApi.class)
                .getShareInfo(buildShareRequest(catalogId))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<GetShareInfoResponse>>() {
                    @Override
                    public void accept(JsonResult<GetShareInfoResponse> result) {
                        // The response can arrive after the view is gone, so it is dropped to
                        // avoid touching released views.
                        if (isViewDestroyed) {
                            return;
                        }
                        if (isAdded()) {
                            showProgress(false);
                            // A response without data is treated like a failure and shows its
                            // message through showLoadError.
                            if (result.isOk() && result.getData() != null) {
                                GetShareInfoResponse response = result.getData();
                                openShare(response);
                            } else {
                                showLoadError(result.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isViewDestroyed) {
                            return;
                        }
                        if (isAdded()) {
                            showProgress(false);
                            showLoadError(null);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from goLogin; a successful login reloads the purchase state of
        // every catalog.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            boolean logined = data.getBooleanExtra("isLogined", false);
            if (logined) {
                reloadAfterLogin();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            boolean change = data.getBooleanExtra("loginOrPurchaseUpdate", false);
            if (change) {
                selectedCatalog.setPurchasable(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the WebView's resources when the fragment's view is torn down; late callbacks
        // are then filtered by isViewDestroyed.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Errors from pausing the WebView are printed and swallowed so that the fragment's own
        // pause still completes.
        try {
            if (webView != null) {
                webView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            // The WebView is resumed only if the base fragment recorded a pause, so it is skipped
            // on the first resume.
            if (isPaused() && webView != null) {
                webView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initTitleBar configures the WebView and reads classType, and setupWebView
        // installs the clients, both before loadDetail starts loading the URL and uses classType.
        initTitleBar();
        setupWebView();
        loadDetail();
    }

    private void initTitleBar() {
        // WebView settings are applied here, before setupWebView attaches its clients.
        WebViewConfigurer.configure(webView);
        classType = getArguments().getInt("classType");
        titleItem = new TitleBarStyle("课程介绍");
        titleBar.setStyle(titleItem);
        titleBar.setElementPressedListener(new EmptyElementListener() {

            @Override
            public void onLeftClick() {
                // The back arrow finishes the whole hosting activity instead of popping the
                // fragment.
                getActivity().finish();
            }
        });
    }

    private void setupWebView() {
        // The listener always returns false, so the WebView still receives every event and scrolls
        // normally; it only observes the gesture.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchMoved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchMoved = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A touch-up after any move counts as one slide; a plain tap (down then
                        // up) logs nothing.
                        if (touchMoved) {
                            trackSlide();
                            touchMoved = false;
                        }
                }
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 100 can be reported more than once for a load, and each report counts
                // as a finish in finishLoading.
                if (newProgress == 100) {
                    finishLoading();
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Called before the view swap: from portrait, applyOrientation requests landscape
                // and hides the title bar, pay bar and share controls.
                applyOrientation();
                webView.setVisibility(View.GONE);
                mVideoContainer.setVisibility(View.VISIBLE);
                mVideoContainer.addView(view);
                // Kept so that hideCustomView, whether from the back button or from the WebView
                // itself, can tell the page the custom view is gone.
                customViewCallback = callback;
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
                super.onHideCustomView();
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reads the loaded page's protocol in the page itself; evaluateJavascript hands
                // the result back as a JSON-encoded string, and isInternalUrl decides whether the
                // page counts as failed.
                String function = "(function() { return window.location.protocol; })();";
                view.evaluateJavascript(function, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // The script result arrives asynchronously and may come after
                        // onDestroyView.
                        if (isViewDestroyed) {
                            return;
                        }
                        // A page judged internal by WebViewConfigurer hides the WebView and shows
                        // the retry view; any other page restores the WebView and hides an
                        // existing error view.
                        if (WebViewConfigurer.isInternalUrl(value)) {
                            showError();
                        } else {
                            restoreWebView();
                        }
                    }
                });
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error aborts the load instead of continuing with the certificate
                // problem.
                handler.cancel();
            }
        });
    }

    /**
     * 退出全屏显示
     */
    private void hideCustomView() {
        // applyOrientation flips the orientation from the current one, so leaving full screen in
        // landscape returns to portrait and brings the bars back.
        applyOrientation();
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        webView.setVisibility(View.VISIBLE);
        // Removing the custom view before hiding the container stops it from lingering for the
        // next full-screen session.
        mVideoContainer.removeAllViews();
        mVideoContainer.setVisibility(View.GONE);
    }

    private void restoreWebView() {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        if (errorMsgComponent != null) {
            errorMsgComponent.hideError();
        }
    }

    private void showError() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        if (errorMsgComponent == null) {
            // The error view is created once, attached to campaignFrame, and retrying runs the
            // full loadDetail again, page and prices included.
            errorMsgComponent = new ErrorMsgComponent(getContext(), campaignFrame);
            errorMsgComponent.setRetryListener(new ErrorMsgComponent.ReTryListener() {
                @Override
                public void onRetry() {
                    loadDetail();
                }
            });
        }
        errorMsgComponent.setErrorVisible(true);
        // Shows the error view's view-style error content through the shared dispatcher.
        ErrorDispatcher.dispatch(getContext(), errorMsgComponent, ErrorDispatcher.newError(ErrorResponse.ShowType.VIEW));
    }

    private void goLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Request code 1 is matched in onActivityResult to trigger reloadAfterLogin.
        startActivityForResult(intent, 1);
    }

    /**
     * 登录成功后重新请求目录信息
     */
    private void reloadAfterLogin() {
        showProgress(true);
        // Both callbacks only close the dialog; the purchase state itself is updated by
        // CatalogPurchaseFilter on the catalogs list.
        CatalogPurchaseFilter filter =
                new CatalogPurchaseFilter(new CatalogPurchaseFilter.PurchaseCallback() {
                    @Override
                    public void onError() {
                        if (!isViewDestroyed) {
                            showProgress(false);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (!isViewDestroyed) {
                            showProgress(false);
                        }
                    }
                });
        filter.loadPurchaseState(catalogs, classType);
    }

    /**
     * 滑动记录事件
     */
    private void trackSlide() {
        BiEventBuilder biEventBuilder = new BiEventBuilder();
        // The event is recorded under the page name registered for CampaignDetailActivity, not
        // under this fragment.
        biEventBuilder.setPageName(PageRegistry.getPageName(CampaignDetailActivity.class.getName()));
        biEventBuilder.setEventName("PageAction");
        biEventBuilder.setPageAction("Slide");
        CrashLogger.release(biEventBuilder);
    }

    /**
     * 加载H5活动课程的数据，webView的URL，标题，所属的目录列表
     */
    private void loadDetail() {
        // Reset on every load, including retries, so the dialog again waits for two finish
        // signals.
        initialLoadDone = false;
        showProgress(true);
        webView.loadUrl(getArguments().getString("htmlUrl"));
        // When no campaignDetail argument is given, only the web page loads; catalogs, prices and
        // the popup title stay unset.
        campaignDetail = (CampaignDetail) getArguments().getSerializable("campaignDetail");
        if (campaignDetail != null) {
            catalogs = campaignDetail.getCatalogs();
            if (classType == 6) {
                // Only for classType 6 is a CatalogTagGroup built over the catalogs; the instance
                // is not kept.
                new CatalogTagGroup(catalogs);
            }
            loadOffers();
            buildTitle();
        }
    }

    /**
     * 请求第一个目录的价格信息
     */
    private void loadOffers() {
        // With no catalogs the price request is skipped, but finishLoading is still called so that
        // the page load alone can close the dialog; the pay bar is hidden.
        if (ListUtil.isEmpty(catalogs)) {
            finishLoading();
            payBottom.setVisibility(View.GONE);
            return;
        }
        // Only the first catalog's offers are requested; they stand for the whole campaign in the
        // bottom bar and the share screen.
        ServiceManager.getService(ElearningRemoteApi.class)
                .getOffersByIds(new String[]{catalogs.get(0).getId()})
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<List<Offer>>>() {
                    @Override
                    public void accept(JsonResult<List<Offer>> result) {
                        if (isViewDestroyed) {
                            return;
                        }
                        // Counts as the price half of the initial load whether the result
                        // succeeded or not.
                        finishLoading();
                        if (result.isOk() && result.getData() != null) {
                            // Offers of types other than 2 and 3 are ignored here; if a type
                            // appears twice, the later offer wins.
                            for (Offer offer : result.getData()) {
                                if (offer.getType() == 2) {
                                    fullOffer = offer;
                                } else if (offer.getType() == 3) {
                                    discountOffer = offer;
                                }
                            }
                            updatePrices(fullOffer, discountOffer);
                        } else if (isNetworkError()) {
                            // A failed result turns into a network toast when the device is
                            // offline; otherwise the server message is shown, or the no-course
                            // text when it is empty.
                            showToastMessage(getString(R.string.net_work_error_tip));
                        } else {
                            showToastMessage(TextUtils.isEmpty(result.getMessage())
                                    ? getString(R.string.no_course_hint) : result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isViewDestroyed) {
                            return;
                        }
                        // A thrown error also counts toward finishLoading, so the dialog does not
                        // wait forever on a failed price request.
                        finishLoading();
                        showToastMessage(getString(isNetworkError() ? R.string.net_work_error_tip
                                : R.string.no_course_hint));
                    }
                });
    }

    /**
     * 构建课程选择弹窗使用的课程名称
     */
    private void buildTitle() {
        if (campaignDetail != null) {
            // 课程名称
            String name = campaignDetail.getName();
            String subName = campaignDetail.getSubName();
            campaignTitle = name.replace("\\n", "").concat(subName);
        }
    }

    /**
     * 网页和价格都加载完成后才关闭等待框
     */
    private void finishLoading() {
        // The first call only sets the flag and the second closes the dialog; for example, the
        // page reaching 100 sets it, and the offers arriving then dismiss the dialog.
        if (initialLoadDone) {
            showProgress(false);
        } else {
            initialLoadDone = true;
        }
    }

    private void hideCourseSelect() {
        // Hides the popup, then the cover and the region, and removes the popup so the next
        // showCourseSelect adds a fresh one.
        selectPopup.hide();
        mCover.setVisibility(View.GONE);
        courseSelectRegion.setVisibility(View.GONE);
        courseSelectRegion.removeAllViews();
    }

    /**
     * 在横竖屏之间切换；切到横屏时隐藏标题栏、付款区域和分享入口，显示全屏返回按钮
     */
    private void applyOrientation() {
        // Decides the direction from the current configuration: portrait switches to landscape
        // full screen, and any other orientation switches back to portrait with the bars shown.
        boolean isPortrait = getResources().getConfiguration().orientation
                == ORIENTATION_PORTRAIT;

        getActivity().setRequestedOrientation(
                isPortrait ? SCREEN_ORIENTATION_LANDSCAPE : SCREEN_ORIENTATION_PORTRAIT);
        payBottom.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
        titleBar.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
        fullBackView.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        // The share control is hidden in full screen and shown again on return, using the same
        // choice as updateShareGain.
        updateShareIcon(isPortrait);
    }

    private void updateShareIcon(boolean fullScreen) {
        // Which control is toggled depends on shareGainInfo: with gain info the share unit
        // container, otherwise the plain share icon.
        if (fullScreen) {
            if (shareGainInfo != null) {
                shareIconContainer.setVisibility(View.GONE);
            } else {
                commonShareIcon.setVisibility(View.GONE);
            }
        } else {
            if (shareGainInfo != null) {
                shareIconContainer.setVisibility(View.VISIBLE);
            } else {
                commonShareIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示课程选择目录列表
     */
    private void showCourseSelect(boolean doPurchase) {
        // Tapping an entry while the region is open closes it instead of opening a second popup.
        if (courseSelectRegion.getVisibility() == View.VISIBLE) {
            hideCourseSelect();
            return;
        }
        // Built from the campaignTitle and catalogs that loadDetail set up, so both depend on a
        // campaignDetail argument having been present.
        selectPopup = new CampaignCatalogSelectPopupView(
                getActivity(), campaignTitle, catalogs, R.layout.course_select_popup_layout);
        if (selectPopup == null) {
            showToastMessage(ResourceUtils.getString(R.string.catalog_empty_tip));
            return;
        }

        // The doPurchase flag is fixed into the listener, so the popup's choice follows the entry
        // that opened it.
        selectPopup.setCampaignCourseSelectListener(new CourseSelectListener(doPurchase));
        selectPopup.populateItems();
        courseSelectRegion.addView(selectPopup);
        selectPopup.initAnimations();
        selectPopup.show();
        mCover.setVisibility(View.VISIBLE);
        courseSelectRegion.setVisibility(View.VISIBLE);
    }


    /**
     * Receives the popup's result for a catalog and routes it, using the purchase flag given at
     * creation to choose between the trial and order flows.
     */
    class CourseSelectListener implements CampaignCatalogListener {
        final boolean purchaseFlow;

        CourseSelectListener(boolean purchaseFlow) {
            this.purchaseFlow = purchaseFlow;
        }

        @Override
        public void onCatalogLoaded(int type, CampaignCatalog catalog) {
            // Result 1 only closes the popup; result 2 keeps it open with a toast chosen by
            // classType; result 3 starts the offer request; any other value is ignored.
            switch (type) {
                case 1: {
                    hideCourseSelect();
                    break;
                }
                case 2: {
                    if (classType == 5) {
                        showToastMessage(getString(R.string.go_to_experiment_class));
                    }else {
                        showToastMessage(getString(R.string.qsdx_nothing_to_do_tip));
                    }
                    break;
                }
                case 3: {
                    hideCourseSelect();
                    selectedCatalog = catalog;
                    // With the flag true the offer request runs without a login check; with it
                    // false an anonymous user is sent to login and the selection is not resumed.
                    if (purchaseFlow) {
                        showProgress(true);
                        loadOffersForCatalog(true, selectedCatalog);
                    } else {
                        if (UserManager.getInstance().isAnonymous()) {
                            goLogin();
                        } else {
                            showProgress(true);
                            loadOffersForCatalog(false, selectedCatalog);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }


    private void updatePrices(Offer fullOffer, Offer discountOffer) {
        // 分享和奖励
        updateShareGain();
        // With a discount offer the bar shows the discount price and the struck-through full
        // price; with only a full offer it shows the full price in payAmount; with neither it
        // hides the bar.
        if (fullOffer != null || discountOffer != null) {
            if (discountOffer != null) {
                payAmount.setVisibility(View.GONE);
                discountPayContainer.setVisibility(View.VISIBLE);
                SpannableString priceSpan =
                        new SpannableString(getString(R.string.sub_discount_price, PriceFormatter.formatPriceTrimmed(discountOffer.getPrice())));
                // Only the first character of the formatted discount text, index 0 to 1, is sized
                // at 14 sp.
                priceSpan.setSpan(new AbsoluteSizeSpan(Utiles.sp2px(getActivity(), 14)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                discountPrice.setText(priceSpan);
                if (fullOffer != null) {
                    // When no full offer exists, originPrice keeps its previous text but still
                    // gets the strike-through flag below.
                    originPrice.setText(PriceFormatter.buildPriceSpan(getActivity(),
                            fullOffer.getPrice(), 10));
                }
                originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // Reached only when fullOffer is non-null, because the outer check requires one of
                // the two offers and this is the branch with no discount.
                payAmount.setText(getString(R.string.rmb, PriceFormatter.formatPriceTrimmed(fullOffer.getPrice())));
            }
        } else {
            payBottom.setVisibility(View.GONE);
        }
    }

    private void updateShareGain() {
        // Runs only from loadOffers, which runs only with a non-null campaignDetail; the stored
        // value also decides which share control updateShareIcon toggles.
        shareGainInfo = campaignDetail.getShareGainInfo();
        if (shareGainInfo != null) {
            shareIconContainer.setVisibility(View.VISIBLE);
            gainAmount.setText(getString(R.string.capaign_share_notice,
                    shareGainInfo.getGainString()));
        } else {
            commonShareIcon.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadError(String msg) {
        // Offline status wins over any server message; a null or empty msg falls back to the
        // load-error text.
        if (isNetworkError()) {
            showToastMessage(getString(R.string.net_work_error_tip));
        } else {
            showToastMessage(TextUtils.isEmpty(msg)
                    ? getString(R.string.apk_load_error_tip) : msg);
        }
    }

    /**
     * 构建获取分享信息的请求
     *
     * @param contextId
     */
    private GetShareInfoRequest buildShareRequest(String contextId) {
        GetShareInfoRequest request = new GetShareInfoRequest();
        // The content type is the fixed value 17, and the content id is the catalogId argument.
        request.setContentType(17);
        request.setContentId(contextId);
        return request;
    }

    private void openShare(GetShareInfoResponse response) {
        // The share screen gets the offers and gain info loaded for the first catalog; these are
        // null when the price request failed or was skipped.
        Intent intent = new Intent(getContext(), CourseShareActivity.class);
        intent.putExtra("contentUrl", response.getUrl());
        intent.putExtra("shareTitle", response.getTitle());
        intent.putExtra("classType", classType);
        intent.putExtra("shareGainInfo", shareGainInfo);
        intent.putExtra("discountPurchase", discountOffer);
        intent.putExtra("fullPurchase", fullOffer);
        startActivity(intent);
    }

    private void saveCourseDetail(GetClassDetailResponse response) {
        // Takes the first period and its first course without checks; both callers run it only
        // after checking that these lists are non-empty.
        GetClassDetailResponse.Periods periods = response.getPeriods().get(0);
        GetClassDetailResponse.Periods.Courses course = periods.getCourses().get(0);
        CourseDetailRequest request = new CourseDetailRequest(response.getSchoolId(), response.getSchoolCategory(),
                periods.getId(), response.getClassId(), response.getClassType(), course.getCourseId(), 1, response.getSchoolName(), response.getName(), response.getCatalogId());
        // The cached request lets later course screens find this class, period and course.
        LocalCacheUtils.saveCourseDetailRequest(request);
    }

    /**
     * 试听购买成功后，需要拉取classId,periodId, courseId
     * 以进入课程
     *
     * @param catalog
     */
    private void loadClassThenStart(CampaignCatalog catalog) {
        List<String> ids = new ArrayList<>();
        ids.add(catalog.getId());
        ServiceManager.getService(ElearningRemoteApi.class).getClassDetails(ids)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .doOnNext(result -> CourseClassManager.getInstance().fetchClassDetails().subscribe())
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<List<GetClassDetailResponse>>>() {
                    @Override
                    public void accept(JsonResult<List<GetClassDetailResponse>> result) {
                        if (isViewDestroyed) {
                            return;
                        }
                        // An empty course list in the first period ends with neither a toast nor
                        // navigation, only the delayed dialog close below.
                        if (result != null && result.isOk() && !ListUtil.isEmpty(result.getData())) {
                            GetClassDetailResponse response = result.getData().get(0);
                            if (!ListUtil.isEmpty(response.getPeriods())) {
                                GetClassDetailResponse.Periods periods = response.getPeriods().get(0);
                                if (!ListUtil.isEmpty(periods.getCourses())){
                                    GetClassDetailResponse.Periods.Courses selectedCourse = periods.getCourses().get(0);
                                    if (selectedCourse != null) {
                                        saveCourseDetail(response);
                                        CourseDetailManager.getInstance().setSelectedCourses(selectedCourse);
                                        // The class and the course are registered in the shared
                                        // managers before the class screen opens, so that screen
                                        // can read them.
                                        CourseClassManager.getInstance().setCurrentClass(response, 0);
                                        openClassActivity(response);
                                    }
                                }
                            } else {
                                showToastMessage(getString(R.string.no_course_hint));
                            }
                        } else {
                            showToastMessage(result != null && !TextUtils.isEmpty(result.getMessage())
                                    ? result.getMessage() : getString(R.string.no_course_hint));
                        }
                        // After any result the dialog closes 500 ms later, so it stays up while
                        // the next screen starts.
                        hideLoadingDelayed(500);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoadingDelayed(0);
                        showToastMessage(getString(isNetworkError()
                                ? R.string.net_work_error_tip : R.string.no_course_hint));
                    }
                });
    }


    private void openClassActivity(GetClassDetailResponse classDetail) {
        Class<?> clazz = null;
        // Only classTypes 5 and 6 map to a class screen here.
        if (classType == 5) {
            clazz = LessonExperimentActivity.class;
        } else if (classType == 6) {
            clazz = TeacherCourseMainActivity.class;
        }
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra("schoolId", classDetail.getSchoolId());
        intent.putExtra("classId", classDetail.getClassId());
        intent.putExtra("periodId", classDetail.getPeriods().get(0).getId());
        intent.putExtra("courseId", classDetail.getPeriods().get(0).getCourses().get(0).getCourseId());
        intent.putExtra("catalogId", selectedCatalog.getId());
        // Opened for request code 2, so that onActivityResult can mark selectedCatalog as no
        // longer purchasable when the screen reports a change.
        intent.putExtra("isTrail", true);
        startActivityForResult(intent, 2);
    }

    /**
     * 下单前先获取班级详情，再进入订单确认页
     *
     * @param offer
     */
    private void loadClassThenOrder(CampaignCatalog catalog, Offer offer) {
        List<String> ids = new ArrayList<>();
        ids.add(catalog.getId());
        ServiceManager.getService(ElearningRemoteApi.class).getClassDetails(ids)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<List<GetClassDetailResponse>>>() {
                    @Override
                    public void accept(JsonResult<List<GetClassDetailResponse>> response) {
                        if (isViewDestroyed) {
                            return;
                        }
                        // Same checks as loadClassThenStart, but it opens the order confirmation
                        // instead of the class screen and does not set the current class.
                        if (response != null && response.isOk() && !ListUtil.isEmpty(response.getData())) {
                            GetClassDetailResponse result = response.getData().get(0);
                            if (!ListUtil.isEmpty(result.getPeriods())) {
                                GetClassDetailResponse.Periods periods = result.getPeriods().get(0);
                                if (!ListUtil.isEmpty(periods.getCourses())){
                                    GetClassDetailResponse.Periods.Courses selectedCourses = periods.getCourses().get(0);
                                    if (selectedCourses != null) {
                                        saveCourseDetail(result);
                                        CourseDetailManager.getInstance().setSelectedCourses(selectedCourses);
                                        // The offer passed on is the one picked by handleOffers,
                                        // which may carry the full price as its origin price.
                                        openOrderConfirm(result, offer);
                                    }
                                }
                            } else {
                                showToastMessage(getString(R.string.no_course_hint));
                            }
                        } else {
                            showToastMessage(response != null && !TextUtils.isEmpty(response.getMessage())
                                    ? response.getMessage() : getString(R.string.no_course_hint));
                        }
                        hideLoadingDelayed(500);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isViewDestroyed) {
                            return;
                        }
                        hideLoadingDelayed(0);
                        showToastMessage(getString(isNetworkError() ? R.string.net_work_error_tip
                                : R.string.no_course_hint));
                    }
                });
    }

    /**
     * The dialog is created on the first show and reused afterwards; hiding before any show does
     * nothing.
     */
    private void showProgress(boolean show) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = CustomDialogUtils.showProgressDialog(getActivity());
            } else {
                progressDialog.show();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismissSafety();
            }
        }
    }

    /**
     * 进入订单确认页
     *
     * @param info
     * @param offer
     */
    private void openOrderConfirm(GetClassDetailResponse info, Offer offer) {
        Intent intent = new Intent(getContext(), OrderConfirmActivity.class);
        intent.putExtra("classType", classType);
        intent.putExtra("schoolId", info.getSchoolId());
        intent.putExtra("classId", info.getClassId());
        intent.putExtra("periodId", info.getPeriods().get(0).getId());
        intent.putExtra("courseId", info.getPeriods().get(0).getCourses().get(0).getCourseId());
        // The chosen offer travels as an extra, and the confirmation page gets the class, period
        // and course ids with it.
        intent.putExtra("currentOffer", offer);
        startActivity(intent);
    }

    /**
     * 延迟关闭等待框
     *
     * @param delay
     */
    private void hideLoadingDelayed(int delay) {
        // A delay of 0 closes the dialog at once; any other value closes it on the main thread
        // after that many milliseconds.
        if (delay == 0) {
            showProgress(false);
        } else {
            Observable.timer(delay, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            showProgress(false);
                        }
                    });
        }
    }

    private void loadOffersForCatalog(boolean postPurchase, CampaignCatalog catalog) {
        // The id is read once and used for the request; the same catalog object is passed on to
        // handleOffers.
        final String targetId = catalog.getId();
        ServiceManager.getService(ElearningRemoteApi.class)
                .getOffersByIds(new String[]{targetId})
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<List<Offer>>>() {
                    @Override
                    public void accept(JsonResult<List<Offer>> result) {
                        if (isViewDestroyed) {
                            return;
                        }
                        // On success the dialog stays open; the trial purchase or the class lookup
                        // that follows closes it.
                        if (result.isOk() && result.getData() != null) {
                            handleOffers(result.getData(), postPurchase, catalog);
                        } else {
                            // On a failed result the dialog is not closed here, only a toast is
                            // shown.
                            if (isNetworkError()) {
                                showToastMessage(getString(R.string.net_work_error_tip));
                            } else {
                                showToastMessage(TextUtils.isEmpty(result.getMessage())
                                        ? getString(R.string.no_course_hint) : result.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isViewDestroyed) {
                            return;
                        }
                        hideLoadingDelayed(0);
                        showToastMessage(getString(isNetworkError() ? R.string.net_work_error_tip
                                : R.string.no_course_hint));
                    }
                });
    }


    private void handleOffers(List<Offer> offers, boolean postPurchase, CampaignCatalog catalog) {
        // Offers are sorted by type: 2 into the full slot, 3 into the discount slot, 1 into the
        // trial slot; later duplicates overwrite earlier ones.
        Offer customOffer4Full = null;
        Offer customOffer4Discount = null;
        Offer customOffer4Trial = null;
        for (Offer offer : offers) {
            if (offer.getType() == 2) {
                customOffer4Full = offer;
            } else if (offer.getType() == 3) {
                customOffer4Discount = offer;
            } else if (offer.getType() == 1) {
                customOffer4Trial = offer;
            }
        }
        // The true flag needs a type-1 offer and buys it through purchaseCourse; without one the
        // dialog closes with the no-course toast.
        if (postPurchase) {
            // 试听
            if (customOffer4Trial == null) {
                showProgress(false);
                showToastMessage(getString(R.string.no_course_hint));
            } else {
                purchaseCourse(customOffer4Trial, catalog);
            }
        } else {
            // 支付确认页
            if (customOffer4Full == null && customOffer4Discount == null) {
                showProgress(false);
                showToastMessage(getString(R.string.no_course_hint));
            } else {
                if (customOffer4Discount != null) {
                    if (customOffer4Full != null) {
                        // The discount offer takes the full price as its origin price so the order
                        // page can show both; for example, a full price of 199 and a discount of
                        // 99 give a discount offer with origin price 199.
                        customOffer4Discount.setOriginPrice(customOffer4Full.getPrice());
                    }
                    loadClassThenOrder(catalog, customOffer4Discount);
                } else {
                    // Without a discount the full offer goes to the order page unchanged.
                    loadClassThenOrder(catalog, customOffer4Full);
                }
            }
        }
    }

    // 试听H5课程的情况，先获取试听再拿classId进入课程
    private void purchaseCourse(Offer offer, CampaignCatalog course) {
        // The request sends only the offer id and pay type 1; the catalog is kept to fetch its
        // class after success.
        PurchaseRequest request = new PurchaseRequest();
        request.setOfferId(offer.getId());
        request.setPayType(1);
        // 发起试听，成功后获取班级详情并进入课程
        ServiceManager.getService(ElearningRemoteApi.class).purchase(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<PurchaseResponse>>() {
                    @Override
                    public void accept(JsonResult<PurchaseResponse> classDetail) {
                        if (isViewDestroyed) {
                            return;
                        }
                        // On success the dialog stays open while loadClassThenStart fetches the
                        // class; on failure it closes here with the server message or the
                        // no-course text.
                        if (classDetail != null && classDetail.isOk()) {
                            loadClassThenStart(course);
                        } else {
                            showProgress(false);
                            showToastMessage(classDetail != null && !TextUtils.isEmpty(classDetail.getMessage())
                                    ? classDetail.getMessage() : getString(R.string.no_course_hint));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isViewDestroyed) {
                            return;
                        }
                        hideLoadingDelayed(0);
                        showToastMessage(getString(isNetworkError() ? R.string.net_work_error_tip
                                : R.string.no_course_hint));
                    }
                });
    }
}
