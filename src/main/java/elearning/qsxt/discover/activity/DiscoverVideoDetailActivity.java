/*
 * Shows a video resource's detail page: a video player fragment, the resource's title, tags and
 * duration, a feedback bar, an optional recommendation list, and title-bar actions to share the
 * resource or add it to a study list. onCreate reads the intent extras, shows a loading state and
 * asks VideoDetailPresenter to load the detail. The presenter answers through the ResourceView
 * callbacks, and the fragments, detail views, study-list window and guide overlay are built only
 * once showResourceCatalog gets a non-null detail. Scrolling fades and restyles the title bar, and
 * play-state changes from VideoFragment switch the orientation and hide the surrounding views. The
 * back key is routed through the overlay, the study-list window and the player before the activity
 * closes, and the detail handed to the shared CatalogTreeManager is released in onDestroy.
 */
package elearning.qsxt.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.titlebar.StatusBarUtil;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import player.webview.SoftKeyboardWatcher;

import elearning.CApplication;
import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.GetShareInfoResponse;
import elearning.qsxt.adapter.CourseTreeAdapter2;
import elearning.qsxt.behavior.BehaviorRelatedManager;
import elearning.qsxt.behavior.CatalogTreeManager;
import elearning.qsxt.catalog.IndicatorScrollHelper;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.customtitlebar.CustomTitleBar;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.contract.ResourcePresenter;
import elearning.qsxt.contract.ResourceView;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.discover.fragment.MoreRecommendFragment;
import elearning.qsxt.discover.fragment.VideoFragment;
import elearning.qsxt.discover.presenter.VideoDetailPresenter;
import elearning.qsxt.discover.view.AddResourceToStudyListWindow;
import elearning.qsxt.discover.view.DiscoverDetailTopView;
import elearning.qsxt.discover.view.NetCourseFeedBackView;
import elearning.qsxt.discover.view.ShareDialog;
import elearning.qsxt.ui.list.GuideViews;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import com.obrario.libbase.bll.ServiceManager;

import media.session.PlaybackController;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.geometerplus.zlibrary.ui.android.R;

/**
 * 视频详情页
 */
public class DiscoverVideoDetailActivity extends MVPBaseActivity<ResourceView, VideoDetailPresenter>
        implements ResourceView, VideoFragment.VideoFragmentListener, SoftKeyboardWatcher.KeyboardHeightListener {

    RelativeLayout mContainer;
    DiscoverDetailTopView detailTopView;
    FrameLayout guessYouLikeFrame;
    NetCourseFeedBackView feedBackView;
    FrameLayout videoContent;
    RelativeLayout videoCategoryContainer;
    RecyclerView videoCategoryRecyclerView;
    CustomTitleBar titleBar;
    RelativeLayout titleBarContainer;
    ImageView titleBarLeftIcon;
    View titleBarDividingLive;
    View statusBarCoverView;
    MagicIndicator fakeRecommendIndicator;
    NestedScrollView scrollContent;

    private View overlayView;
    /**
     * Alpha from 0 to 0xff that setTitleBarStyle applies to the title-bar backgrounds, text and
     * icons; updateTitleAlpha recomputes it from the scroll offset, and it stays fully opaque
     * until the first scroll.
     */
    private int titleAlpha = 0xff;
    private boolean hideRecommendFragment;
    private IndicatorScrollHelper scrollIndicatorHelper;
    private ErrorMsgComponent errorMsgComponent;
    private VideoFragment videoFragment;
    private float scrollFraction;
    /**
     * Starts as the intent's resourceId and is replaced when the video fragment switches video, so
     * later share requests and study-list searches use the current video.
     */
    private String resourceId;
    protected ImageView shareIcon;
    private CatalogDetailResponse catalogDetail;
    private boolean fromCourseIntroduction;
    private boolean fromStudyManifestOwner;
    private ImageView addToStudyListIcon;
    private AddResourceToStudyListWindow studyListWindow;
    /**
     * -1 means no height has been reported yet; onHeightChanged takes the first reported height as
     * the baseline for all later heights.
     */
    private int scrollBaseline = -1;
    protected TextView titleBarText;
    /**
     * Registered in initEvent, where it reports height changes to onHeightChanged.
     */
    private final SoftKeyboardWatcher gestureHelper = new SoftKeyboardWatcher();

    @Override
    protected int getContentViewResId() {
        return R.layout.discover_video_detail_activity;
    }

    /**
     * Wires the scroll-driven title bar only when the recommendation area is shown; when it
     * returns early, the title bar keeps the style set in initTitleBar. It needs
     * fromStudyManifestOwner already read from the intent, which is why initEvent calls it last.
     * It also creates the scrollIndicatorHelper that addMoreRecommendFragment later hands to the
     * recommendation fragment.
     */
    private void setupScrollListener() {
        if (hideRecommendFragment || fakeRecommendIndicator == null || fromStudyManifestOwner) {
            return;
        }
        scrollIndicatorHelper = new IndicatorScrollHelper(scrollContent, fakeRecommendIndicator);
        scrollContent.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            updateTitleAlpha(scrollY);
            // Below an offset of 50 the transparent style is used, and from 50 on the opaque one.
            // The alpha must be updated first because setTitleBarStyle applies it.
            setTitleBarStyle(scrollY < 50);
            // The binding's unbind sets this field to null, so the listener checks it again before
            // using the helper.
            if (fakeRecommendIndicator == null) {
                return;
            }
            scrollIndicatorHelper.updatePinnedVisibility();
        });
    }

    /**
     * GuideViews may return null; then no overlay is added and onKeyDown skips the guide case.
     */
    private void addOverlayView() {
        overlayView = GuideViews.getResourceGuide(this);
        if (overlayView != null) {
            mContainer.addView(overlayView);
        }
    }

    /**
     * Attaches the window for the current resourceId with type code 3, the same code put in the
     * fragment arguments and passed to CatalogTreeManager.
     */
    private void addStudyListWindow() {
        studyListWindow = new AddResourceToStudyListWindow(this);
        studyListWindow.attach(this, resourceId, 3, false);
        mContainer.addView(studyListWindow);
    }

    /**
     * Requires a non-null catalogDetail, because its duration is read before any check. Called
     * from initView and again from onCatalogLoaded with a new detail.
     */
    private void refreshDetailViews() {
        String res = "";
        // A duration of 0 shows no duration text. Otherwise the value is divided by 1000 before
        // formatting, e.g. 90000 becomes 90 passed to transSecond2HMS.
        if (catalogDetail.getDuration() == 0) {
            res = "";
        } else {
            res = getString(R.string.duration, DateUtil.transSecond2HMS(catalogDetail.getDuration() / 1000));
        }
        detailTopView.setResourceTitle(catalogDetail.getName())
                .setResourceFromNet(catalogDetail.isSelfSupport())
                .setResourceDescription(catalogDetail.getDescription())
                .setOwnCourseName(fromCourseIntroduction?"":catalogDetail.getCourseName())
                .setPendingCourseId(catalogDetail.getReferCampaign())
                .setCatalogId(catalogDetail.getCourseId())
                .setTags(catalogDetail.getTags())
                .setResourceCount(res)
                .checkFoldable();
        feedBackView.bindData(catalogDetail, 13);
        // The feedback course info needs the page name from the video fragment, so it is set only
        // once initFragments has created that fragment.
        if (videoFragment != null && catalogDetail != null) {
            feedBackView.setCourseInfo(videoFragment.resolvePageName(), catalogDetail.getId(), "video");
        }
    }

    /**
     * Short-circuits on fromCourseIntroduction, so catalogDetail is read only when the page was
     * not opened from a course introduction. A vertical video keeps its orientation in
     * onPlayStateChanged.
     */
    private boolean isVerticalScreen(){
        return !fromCourseIntroduction&&catalogDetail.getVerticalScreen();
    }

    private void addRecommendFragmentIfNeeded(Bundle bundle) {
        if (!hideRecommendFragment && !fromStudyManifestOwner) {
            addMoreRecommendFragment(bundle);
        }
    }

    /**
     * None of the createIntent overloads sets hideRecommendFragment, so it is false unless the
     * caller adds the extra. The loading state shown here stays until showResourceCatalog or
     * showCourseName hides it.
     */
    private void initData() {
        hideRecommendFragment = getIntent().getBooleanExtra("hideRecommendFragment", false);
        fromCourseIntroduction = getIntent().getBooleanExtra("fromCourseIntroduction", false);
        BehaviorRelatedManager.getInstance().load();
        resourceId = getIntent().getStringExtra("resourceId");
        // Created before the load starts because every presenter callback uses it.
        errorMsgComponent = new ErrorMsgComponent(this, mContainer);
        errorMsgComponent.showLoading();
        presenter.loadDetail(resourceId);
    }

    private void initEvent() {
        gestureHelper.addListener(this);
        gestureHelper.observeKeyboardHeight(mContainer, this);
        // While a video fragment exists, the title-bar back action goes to PlaybackController with
        // state 37 instead of closing the page, the same as the back key in onKeyDown.
        titleBar.setOnItemClickListener(() -> {
            if (videoFragment != null) {
                PlaybackController.getInstance().notifyState(37);
            } else {
                finish();
            }
        });
        // The share icon only requests share info; the dialog itself opens in showResourceShare.
        shareIcon.setOnClickListener(v -> onRequestRefresh());
        // Read here rather than in initData, and before setupScrollListener, which depends on it.
        fromStudyManifestOwner = getIntent().getBooleanExtra("fromStudyManifestOwner", false);
        if (fromStudyManifestOwner) {
            addToStudyListIcon.setVisibility(View.GONE);
        } else {
            addToStudyListIcon.setOnClickListener(v -> {
                if (studyListWindow != null) {
                    studyListWindow.openWindow();
                }
            });
        }
        setupScrollListener();
    }

    /**
     * Runs once the detail is loaded. The same bundle goes to both fragments, so the flags and
     * resource id must be put before initFragments. initFragments also adds fromCourseIntroduction
     * and courseId, which therefore reach the recommendation fragment too.
     */
    private void initView() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("hideRecommendFragment", hideRecommendFragment);
        bundle.putBoolean("fromStudyManifestOwner", fromStudyManifestOwner);
        bundle.putSerializable("pageName", getIntent().getStringExtra("pageName"));
        bundle.putString("resourceId", resourceId);
        bundle.putInt("resourceType", 3);
        initFragments(bundle);
        addRecommendFragmentIfNeeded(bundle);
        refreshDetailViews();
        addStudyListWindow();
        addOverlayView();
    }

    /**
     * The argument is the play state; does nothing when recommendations are turned off.
     */
    private void setGuessYouLikeVisible(boolean playing) {
        if (hideRecommendFragment || fromStudyManifestOwner) {
            return;
        }
        guessYouLikeFrame.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    /**
     * Sends a Share analytics event for the current detail with the channel as its target; nothing
     * is sent before the detail has loaded.
     */
    private void shareToPlatform(String channel) {
        if (catalogDetail == null) {
            return;
        }
        String pageName = PageRegistry.getPageName(DiscoverVideoDetailActivity.class.getName());
        BiEventBuilder builder = PageTracker.getInstance()
                .buildFeedbackEvent(pageName, "Share",
                        "video", catalogDetail.getId());
        builder.setTarget(channel);
        CrashLogger.release(builder);
    }

    @Override
    protected void initPresenter() {
        presenter = new VideoDetailPresenter();
    }

    @Override
    public void showCourseName(String name) {
        errorMsgComponent.hideLoading();
        onVideoFinished();
    }

    @Override
    public void onRequestRefresh() {
        if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
            ToastUtil.toast(CApplication.getAppContext(), getString(R.string.network_error));
            return;
        }
        shareIcon.setClickable(false);
        presenter.loadShareInfo(resourceId);
    }

    @Override
    protected void onStopCleanup() {
        super.onStopCleanup();
        ServiceManager.getService(StudyRecordManager.class).saveRecord();
    }

    @Override
    protected void onFirstLaunch() {
        super.onFirstLaunch();
        ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        if (!isVerticalScreen()) {
            setRequestedOrientation(playing ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setGuessYouLikeVisible(playing);
        feedBackView.setVisibility(playing ? View.GONE : View.VISIBLE);
        detailTopView.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    /**
     * true selects the transparent style over the video: title and text hidden, light status bar,
     * white icons. false selects the opaque style. Either way titleAlpha is applied afterwards.
     */
    protected void setTitleBarStyle(boolean playing) {
        if (playing) {
            titleBar.setVisibility(View.GONE);
            titleBarText.setVisibility(View.GONE);
            StatusBarUtil.statusBarLightMode(this);
            statusBarCoverView.setBackgroundResource(R.color.transparent);
            titleBarContainer.setBackgroundResource(R.color.transparent);
            addToStudyListIcon.setImageResource(R.mipmap.home_discover_add_to_study_list_transparent);
            shareIcon.setImageResource(R.mipmap.discover_material_share_2);
            titleBarLeftIcon.setImageResource(R.mipmap.common_title_bar_back_white);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            titleBarText.setVisibility(View.VISIBLE);
            StatusBarUtil.StatusBarDarkMode(this);
            statusBarCoverView.setBackgroundResource(R.color.btn_press_background);
            titleBarContainer.setBackgroundResource(R.color.btn_press_background);
            addToStudyListIcon.setImageResource(R.mipmap.home_discover_add_to_study_list_black);
            shareIcon.setImageResource(R.mipmap.discover_material_share_3);
            titleBarLeftIcon.setImageResource(R.mipmap.common_title_bar_back);
        }
        // mutate() gives each background its own drawable state, so changing its alpha does not
        // alter other views that use the same color resource.
        statusBarCoverView.getBackground().mutate().setAlpha(titleAlpha);
        titleBarDividingLive.getBackground().mutate().setAlpha(titleAlpha);
        titleBarContainer.getBackground().mutate().setAlpha(titleAlpha);
        titleBarText.setTextColor(Color.argb(titleAlpha, 0, 0, 0));
        addToStudyListIcon.setImageAlpha(titleAlpha);
        shareIcon.setImageAlpha(titleAlpha);
        titleBarLeftIcon.setImageAlpha(titleAlpha);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must come before initEvent: it creates errorMsgComponent and reads
        // hideRecommendFragment, which setupScrollListener checks.
        setSwipeBackEnable(false);
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        // Releases the detail that showResourceCatalog stored in the shared CatalogTreeManager.
        super.onDestroy();
        CatalogTreeManager.getInstance().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
                GuideViews.dismissGuide(overlayView, 2);
                return true;
            } else if (studyListWindow != null && studyListWindow.isShowing()) {
                studyListWindow.handleBack();
                return true;
            } else if (videoFragment != null && !errorMsgComponent.isErrorShowing()) {
                PlaybackController.getInstance().notifyState(37);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The view binding calls this for clicks on the category container, and tapping the container
     * hides it.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.discover_video_detail_category_container) {
            videoCategoryContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoFinished() {
        setTitleBarStyle(false);
        feedBackView.setVisibility(View.GONE);
        addToStudyListIcon.setVisibility(View.GONE);
        shareIcon.setVisibility(View.GONE);
        if(NetReceiver.isNetworkError(CApplication.getAppContext())) {
            errorMsgComponent.onNetError();
        }else{
            errorMsgComponent.onNoData(getString(R.string.va_module_list_empty));
        }
    }

    @Override
    protected void initTitleBar() {
        titleBar.setOptionMenu(LayoutInflater.from(this).inflate(R.layout.discover_title_menu_video, null));
        titleBarText = titleBar.findViewById(R.id.title);
        addToStudyListIcon = titleBar.findViewById(R.id.scan_icon);
        shareIcon = titleBar.findViewById(R.id.share_icon);
        shareIcon.setImageResource(R.mipmap.discover_material_share_2);
        titleBarText.setText(getString(R.string.discover_video_title));
        setTitleBarStyle(true);
    }

    /**
     * Opens the page for a resource id with both flags false.
     */
    public static Intent createIntent(Context context, String catalogId) {
        return createIntent(context, catalogId, false);
    }

    public static Intent createIntent(Context context, String catalogId, boolean fromIntro) {
        return createIntent(context, catalogId, fromIntro, false);
    }

    @Override
    public void showResourceCatalog(CatalogDetailResponse response) {
        if (response == null) {
            onVideoFinished();
            return;
        }
        catalogDetail = response;
        CatalogTreeManager.getInstance().setDetail(this.catalogDetail, 3);
        errorMsgComponent.hideLoading();
        initView();
    }

    /**
     * The presenter comes from initPresenter, so nothing is stored here.
     */
    @Override
    public void setPresenter(ResourcePresenter presenter) {

    }

    /**
     * Only resourceId and the two flags are put. hideRecommendFragment, pageName and courseId are
     * read with their defaults (false or null) when a caller does not add them.
     */
    public static Intent createIntent(Context context, String catalogId, boolean fromIntro, boolean fromStudyManifestOwner) {
        Intent intent = new Intent(context, DiscoverVideoDetailActivity.class);
        intent.putExtra("resourceId", catalogId);
        intent.putExtra("fromCourseIntroduction", fromIntro);
        intent.putExtra("fromStudyManifestOwner", fromStudyManifestOwner);
        return intent;
    }

    @Override
    public void onProgressVisibilityChanged(int visibility) {
        videoCategoryContainer.setVisibility(visibility);
    }

    /**
     * Creates the video fragment and fills the category list only when CatalogTreeManager has
     * course trees, with tree clicks going to a listener made by the video fragment. The fragment
     * is then added to video_content.
     */
    private void initFragments(Bundle bundle) {
        videoFragment = new VideoFragment();
        // 视频目录
        if (!ListUtil.isEmpty(CatalogTreeManager.getInstance().getCourseTrees())) {
            videoCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            CourseTreeAdapter2 categoryAdapter = new CourseTreeAdapter2(CatalogTreeManager.getInstance().getCourseTrees());
            videoCategoryRecyclerView.setAdapter(categoryAdapter);//set adapter
            categoryAdapter.setOnTreeClickedListener(videoFragment.createItemClickListener(categoryAdapter));
        }
        // When the fragment switches video, resourceId follows, and the study-list window
        // re-checks the new id.
        videoFragment.setOnVideoChangeListener(data -> {
            resourceId = data;
            // 重置添加至学习列表的状态
            if (studyListWindow != null) {
                studyListWindow.search(resourceId);
            }
        });
        videoFragment.setCollectListener(() -> {
            if (studyListWindow != null) {
                studyListWindow.openWindow();
            }
        });
        bundle.putBoolean("fromCourseIntroduction", fromCourseIntroduction);
        if (fromCourseIntroduction) {
            bundle.putString("courseId", getIntent().getStringExtra("courseId"));
        }
        videoFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.video_content, videoFragment);
        ft.commit();
    }

    /**
     * Passes the scroll helper created in setupScrollListener, which onCreate sets up before the
     * detail arrives.
     */
    private void addMoreRecommendFragment(Bundle bundle) {
        MoreRecommendFragment moreRecommendFragment = new MoreRecommendFragment();
        // The item listener returns the video fragment's checkEvaluation result, or false when
        // there is no video fragment.
        moreRecommendFragment.setItemListener(() -> {
            if (videoFragment != null) {
                return videoFragment.checkEvaluation();
            }
            return false;
        });
        moreRecommendFragment.setArguments(bundle);
        moreRecommendFragment.setPageHelper(scrollIndicatorHelper);
        FragmentTransaction moreFragmentTransaction = getSupportFragmentManager().beginTransaction();
        moreFragmentTransaction.add(R.id.guess_you_like_frame, moreRecommendFragment);
        moreFragmentTransaction.commit();
        guessYouLikeFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResourceShare(GetShareInfoResponse response) {
        shareIcon.setClickable(true);
        if (response == null) {
            return;
        }
        ShareDialog.ShareActionListener listener = new ShareDialog.ShareActionListener() {

            @Override
            public void onLinkCopied() {
            }

            @Override
            public void onSocialShare() {
                shareToPlatform("wx");
            }

            @Override
            public void onShareHelperFirst() {
                shareToPlatform("qq");
            }

            @Override
            public void onShareHelperSecond() {
            }

            @Override
            public void onShareHelperThird() {
                shareToPlatform("moments");
            }
        };
        // A paused horizontal video gets the centered dialog; a paused vertical video, or a video
        // that is not paused, gets the bottom dialog.
        boolean isPaused = PlaybackController.getInstance().isPaused();
        BaseDialogFragment dialog;
        if (isPaused) {
            if(videoFragment != null && videoFragment.isVerticalScreen()){
                dialog = ShareDialog.newBottomShareDialog(this, response, listener);
            }else {
                dialog = ShareDialog.newCenterShareDialog(this, response, listener);
            }
        } else {
            dialog = ShareDialog.newBottomShareDialog(this, response, listener);
        }
        dialog.show(getSupportFragmentManager(), getSupportFragmentManager().getClass().getName());
    }

    @Override
    public void onHeightChanged(int height) {
        if (scrollBaseline == -1) {
            scrollBaseline = height;
        }
        int offset = height-scrollBaseline;
        if(studyListWindow != null && studyListWindow.getVisibility() == View.VISIBLE && offset >= 0) {
            studyListWindow.setPadding(0, 0, 0, offset);
        }
    }

    /**
     * Between offsets 50 and 100 the alpha rises linearly from 0 to 0xff; e.g. 75 gives fraction
     * 0.5 and alpha 127. Any other offset gives full opacity, so the fade starts where the opaque
     * style begins.
     */
    protected void updateTitleAlpha(float scrollY) {
        if (scrollY >= 50 && scrollY <= 100) {
            scrollFraction = (scrollY - 50) / 50;
            titleAlpha = (int) (scrollFraction * 0XFF);
        } else {
            titleAlpha = 0XFF;
        }
    }

    @Override
    public void onCatalogLoaded(CatalogDetailResponse response) {
        catalogDetail = response;
        refreshDetailViews();
    }
}
