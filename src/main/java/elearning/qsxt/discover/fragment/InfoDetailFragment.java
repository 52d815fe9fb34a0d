/*
 * Shows an information article: the top view is filled from CatalogTreeManager's current catalog
 * detail, and the article's URL is loaded into a WebView while a progress dialog is up.
 * onViewCreated shows the dialog and loads the detail. The dialog is hidden when page progress
 * reaches 100, when the view is destroyed, or on failure. A failure is either a missing catalog
 * detail or a finished page whose protocol WebViewConfigurer.isInternalUrl accepts; it hides the
 * content and asks a Refreshable host activity to refresh. Page enter and stay are reported to
 * PageTracker from onStart and onStop.
 */
package elearning.qsxt.discover.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.utils.DateUtil;

import elearning.bean.response.CatalogDetailResponse;
import elearning.disposable.R;
import elearning.qsxt.behavior.CatalogTreeManager;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.analytics.SimplePageSource;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.contract.Refreshable;
import elearning.qsxt.discover.view.DiscoverDetailTopView;
import elearning.qsxt.utils.view.web.WebViewConfigurer;

/**
 * 资讯详情页，用 WebView 展示内容，加载过程中显示进度框
 */
public class InfoDetailFragment extends TrackedFragment {
    private CatalogDetailResponse catalogDetail;
    private ProgressDialog progressDialog;
    /**
     * Set in onAttach when the host activity implements Refreshable and cleared in onDetach; while
     * it is null, a failure only hides the content.
     */
    private Refreshable errorCallback;

    DiscoverDetailTopView detailTopView;
    WebView infoContent;
    LinearLayout infoContainer;

    public interface ContentHeightListener {
        void onHeightMeasured(int height);
    }

    /**
     * Optional receiver of the WebView's measured height after each finished page load.
     */
    private ContentHeightListener pageFinishedListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_info;
    }

    private void loadContent() {
        bindTopView();
        loadWebContent();
    }

    private void loadCatalogDetail() {
        catalogDetail = CatalogTreeManager.getInstance().getDetail();

        if (catalogDetail != null) {
            loadContent();
        } else {
            setLoadingVisible(false);
            showLoadFailure();
        }
    }

    /**
     * The resource-count slot is given the entry's creation time, formatted by DateUtil, rather
     * than a count.
     */
    private void bindTopView() {
        detailTopView.setResourceTitle(catalogDetail.getName())
                .setResourceFromNet(catalogDetail.isSelfSupport())
                .setResourceDescription(catalogDetail.getDescription())
                .setOwnCourseName(catalogDetail.getCourseName())
                .setPendingCourseId(catalogDetail.getReferCampaign())
                .setCatalogId(catalogDetail.getCourseId())
                .setTags(catalogDetail.getTags())
                .setResourceCount(DateUtil.getDateTimeFromMillis(catalogDetail.getCreatedTime()))
                .checkFoldable();
    }

    private void loadWebContent() {
        // The WebView is configured and both clients are attached before the URL is loaded, so the
        // first load already goes through them.
        WebViewConfigurer.configure(infoContent);
        infoContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                if (isViewDestroyed) {
                    return;
                }

                super.onPageFinished(webView, s);

                // The page's own protocol is read by script; evaluateJavascript delivers it
                // JSON-encoded, and when isInternalUrl accepts it the load counts as failed.
                webView.evaluateJavascript("(function() { return window.location.protocol; })();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if (WebViewConfigurer.isInternalUrl(s)) {
                            setLoadingVisible(false);
                            showLoadFailure();
                        }
                    }
                });

                if (pageFinishedListener != null && InfoDetailFragment.this.infoContent != null) {
                    // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the
                    // content's own height rather than a size limited by the parent.
                    infoContent.measure(0, 0);
                    pageFinishedListener.onHeightMeasured(infoContent.getMeasuredHeight());
                }
            }
        });

        infoContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                if (isViewDestroyed) {
                    return;
                }

                super.onProgressChanged(webView, progress);

                // Only full progress hides the dialog; a load that stops earlier leaves it showing
                // until a failure or onDestroyView hides it.
                if (progress == 100) {
                    setLoadingVisible(false);
                }
            }
        });

        infoContent.loadUrl(catalogDetail.getUrl());
    }

    private void showLoadFailure() {
        infoContainer.setVisibility(View.GONE);
        if (errorCallback != null) {
            errorCallback.refresh();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Refreshable) {
            errorCallback = (Refreshable) context;
        }
    }

    @Override
    public void onDestroyView() {
        // Loading is stopped and both clients are removed before super.onDestroyView, so no page
        // callbacks reach the fragment after its views are gone.
        infoContent.stopLoading();

        infoContent.setWebChromeClient(null);
        infoContent.setWebViewClient(null);
        setLoadingVisible(false);

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        errorCallback = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // catalogDetail is null when CatalogTreeManager had no detail, and then neither enter nor
        // stay is reported.
        if (catalogDetail != null) {
            PageTracker.getInstance().reportEnterWithExtras(PageRegistry.getPageName(InfoDetailFragment.class.getName()), new SimplePageSource(catalogDetail.getId(), "information"), catalogDetail.getPrimaryCategory(), catalogDetail.getSecondCategory());
        }
    }

    @Override
    public void onStop() {
        if (catalogDetail != null) {
            PageTracker.getInstance().reportStayWithExtras(PageRegistry.getPageName(InfoDetailFragment.class.getName()), new SimplePageSource(catalogDetail.getId(), "information"), catalogDetail.getPrimaryCategory(), catalogDetail.getSecondCategory());
        }
        super.onStop();
    }

    /**
     * 显示加载进度框，并调用 {@link #loadCatalogDetail()}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setLoadingVisible(true);

        loadCatalogDetail();
    }

    @Override
    public String getPageName() {
        return getArguments().getString("resourceId");
    }

    /**
     * 页面加载完成后回调内容高度
     * @param listener
     */
    public void setOnPageFinishedListener(ContentHeightListener listener) {
        this.pageFinishedListener = listener;
    }

    public void setLoadingVisible(boolean visible) {
        if (visible) {
            // The dialog is created on the first show and reused afterwards; hiding it before any
            // show does nothing.
            if (progressDialog == null) {
                progressDialog = CustomDialogUtils.showProgressDialog(getActivity());
            } else {
                progressDialog.show();
            }
        } else if (progressDialog != null) {
            progressDialog.dismissSafety();
        }
    }

    @Override
    public String getContentType() {
        return "information";
    }
}
