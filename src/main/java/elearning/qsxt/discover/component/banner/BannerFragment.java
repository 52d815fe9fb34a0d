/*
 * Shows a swipeable banner built from a Swipe passed in the fragment arguments, and opens a
 * matching screen when an item is tapped. newInstance stores the Swipe; onViewCreated builds a
 * RecyclerViewBanner from its settings, puts it into bannerContainer and sizes it to the render's
 * aspect ratio. Pause, resume, visibility and view-destroy hooks start, stop or release the
 * banner's autoplay. A tap checks the network, shows a progress dialog, logs an analytics event
 * and starts an activity chosen by content type; campaigns resolve through CampaignLauncher, whose
 * callbacks hide the dialog.
 */
package elearning.qsxt.discover.component.banner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.bean.response.component.Swipe;
import elearning.disposable.R;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.discover.activity.DiscoverIntroductionActivity;
import elearning.qsxt.discover.activity.DiscoverVideoDetailActivity;
import elearning.qsxt.discover.activity.NetCourseIntroductionActivity;
import elearning.qsxt.discover.fragment.DiscoverFragment;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.home.model.HomePageManager;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

public class BannerFragment extends BaseFragment {

    /**
     * Assigned by BannerFragment_ViewBinding from the view with id flat_container; initBanner
     * empties it and adds the banner.
     */
    RelativeLayout bannerContainer;

    /**
     * Read from the arguments in initBanner; when null the whole view is hidden and clicks do
     * nothing.
     */
    private Swipe swipe;
    private Activity activity;
    private ProgressDialog progressDialog;
    /**
     * Null until initBanner runs, which is why every lifecycle hook checks it before use.
     */
    private RecyclerViewBanner recyclerBanner;

    @Override
    protected int getLayoutId() {
        return R.layout.component_banner;
    }

    /**
     * Stops autoplay while paused; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (recyclerBanner != null) {
            recyclerBanner.setPlaying(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recyclerBanner != null) {
            recyclerBanner.setPlaying(true);
        }
    }

    /**
     * Frees the banner with the view; a later onViewCreated builds a fresh one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerBanner != null) {
            recyclerBanner.release();
        }
    }

    /**
     * Autoplay runs only while the fragment is visible and its view still exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (recyclerBanner != null) {
            recyclerBanner.setPlaying(!isViewDestroyed && isVisibleToUser);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBanner();
    }

    /**
     * The key "banner_params" must match the one newInstance writes.
     */
    private void initBanner() {
        activity = getActivity();
        swipe = (Swipe) getArguments().get("banner_params");
        if (swipe == null) {
            getView().setVisibility(View.GONE);
            return;
        }

        RecyclerViewBanner.BannerConfig.Builder builder = new RecyclerViewBanner.BannerConfig.Builder();
        // autoplay is the wait between pages (0: none), duration the time a page takes to slide.
        builder.setInterval(swipe.getAutoplay());
        builder.setScrollDuration(swipe.getDuration());
        builder.setInitialItem(swipe.getInitialItem());
        builder.setLoop(swipe.getLoop());
        builder.setShowIndicators(swipe.getShowIndicators());
        builder.setTouchable(swipe.getTouchable());
        builder.setAutoplay(swipe.getAutoplay());
        // A Swipe without render settings falls back to the "Flat" style.
        builder.setRenderStyle(swipe.getRender() == null ? "Flat" : swipe.getRender().getStyle());

        RecyclerViewBanner.BannerConfig config = builder.build();
        recyclerBanner = new RecyclerViewBanner(getContext(), config);

        // Emptying first leaves the container holding only this banner.
        bannerContainer.removeAllViews();
        bannerContainer.addView(recyclerBanner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        recyclerBanner.setOnBannerItemClickListener(this::onBannerItemClick);
        recyclerBanner.bindData(swipe);

        if (swipe.getRender() != null) {

            float height = swipe.getRender().getHeight();
            float width = swipe.getRender().getWidth();

            // Height follows the render's aspect ratio: width 750 and height 300 give ratio 2.5,
            // so on a 1080-pixel-wide device a flat banner is 432 high and a circular one 1080 ×
            // 0.89 / 2.5 = 384.
            float ratio = width / height;
            ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
            if (isCircularRender(swipe.getRender())) {
                layoutParams.height = (int) (DisplayUtil.getDeviceWidth(activity) * 0.89f / ratio);
            } else {
                layoutParams.height = (int) (DisplayUtil.getDeviceWidth(activity) / ratio);
            }

            // The banner's own params exist because addView above set them; copying the height
            // keeps the banner as tall as its container.
            recyclerBanner.getLayoutParams().height = layoutParams.height;
        }

    }

    /**
     * The position indexes straight into the Swipe's item list.
     */
    private void onBannerItemClick(int position) {
        if (NetReceiver.isNetworkError(activity)) {
            ToastUtil.toast(activity, R.string.net_work_error);
            return;
        }

        if (swipe == null) {
            return;
        }

        Swipe.Items items = swipe.getItems().get(position);

        if (items == null) {
            return;
        }
        String contentType = items.getContentType();
        // The dialog goes up before the switch; every direct branch hides it at once, while the
        // campaign branch leaves it until a Navigator callback.
        setProgressVisible(true);
        switch (contentType) {
            //营销活动
            case "CatalogCampaign":
                // Campaign clicks record the introduction page as the event's destination.
                reportClickWithSource(position, items, PageRegistry.getPageName(DiscoverIntroductionActivity.class.getName()));
                CampaignLauncher campaignLauncher = new CampaignLauncher(new CampaignLauncher.Navigator() {
                    @Override
                    public void showError(String msg) {
                        // Callbacks that arrive after the view is gone touch neither the dialog
                        // nor the activity.
                        if (isViewDestroyed) return;
                        setProgressVisible(false);
                        ToastUtil.toast(activity, msg);
                    }

                    @Override
                    public void navigateTo(Intent intent, Class clazz) {
                        if (isViewDestroyed) return;
                        setProgressVisible(false);
                        intent.setClass(activity, clazz);
                        intent.putExtra("contentType", "campaign");
                        activity.startActivity(intent);
                    }
                });

                campaignLauncher.launchCampaign(items.getContentId());
                break;
            //课程
            case "CatalogCourse":
                setProgressVisible(false);
                reportClick(position, items);
                Intent intent = new Intent(getActivity(), NetCourseIntroductionActivity.class);
                intent.putExtra("contentType", "course");
                intent.putExtra("catalogId", items.getContentId());
                activity.startActivity(intent);
                break;
            case "CatalogVideo":
                reportClick(position, items);
                setProgressVisible(false);
                activity.startActivity(DiscoverVideoDetailActivity.createIntent(activity, items.getContentId()));
                break;

            //试卷
            case "CatalogQuiz":
            // Quiz and info items share one detail page, told apart by a label and a numeric code.
            case "CatalogInfo":
                setProgressVisible(false);
                reportClick(position, items);
                activity.startActivity(DetailPageActivity.createIntent(activity, items.getContentId(), contentTypeName(contentType), catalogCode(contentType)));
                break;
            // Unknown types only hide the dialog and log nothing.
            default:
                setProgressVisible(false);
                break;
        }
    }

    private void reportClick(int position, Swipe.Items items) {
        reportClickWithSource(position, items, null);
    }

    /**
     * Builds a "PageAction"/"Click" event for the discover page, with the Swipe's component type
     * as section and the home page's selected tab; a null source leaves the destination unset. The
     * builder is passed to CrashLogger.release.
     */
    private void reportClickWithSource(int position, Swipe.Items items, String source) {
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("PageAction");
        builder.setPageAction("Click");
        builder.setPageName(PageRegistry.getPageName(DiscoverFragment.class.getName()));
        builder.setContentId(items.getContentId());
        builder.setContentIndex(position);
        builder.setContentName("");
        builder.setSection(swipe.getComponentType());
        builder.setSectionTabIndex(0);
        builder.setTab(HomePageManager.getInstance().getSelectedTabName());
        if (source != null) {
            builder.setTo(source);
        }
        CrashLogger.release(builder);
    }

    /**
     * Display label for each catalog type, or null for any other.
     */
    private String contentTypeName(String catalogType) {
        switch (catalogType) {
            case "CatalogCourse":
                return "课程";
            case "CatalogInfo":
                return "资讯";
            case "CatalogQuiz":
                return "试卷";
            case "CatalogVideo":
                return "视频";
        }
        return null;
    }

    /**
     * Numeric code passed to DetailPageActivity, -1 for unknown types; only quiz and info reach it
     * from the click handler.
     */
    private int catalogCode(String catalogType) {
        switch (catalogType) {
            case "CatalogCourse":
                return 8;
            case "CatalogInfo":
                return 2;
            case "CatalogQuiz":
                return 6;
            case "CatalogVideo":
                return 3;
        }
        return -1;
    }

    /**
     * The first show creates the dialog and later shows reuse it; hiding before any show does
     * nothing.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            if (progressDialog == null)
                progressDialog = CustomDialogUtils.showProgressDialog(getActivity());
            else
                progressDialog.show();
        } else {
            if (progressDialog != null)
                progressDialog.dismissSafety();
        }
    }

    /**
     * The Swipe is stored as a Serializable under the key initBanner reads back.
     */
    public static BannerFragment newInstance(Swipe swipe) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("banner_params", swipe);

        BannerFragment fragment = new BannerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Null-safe, so a missing render counts as not circular.
     */
    private boolean isCircularRender(Swipe.Render render) {
        return render != null && "Circular".equals(render.getStyle());
    }
}
