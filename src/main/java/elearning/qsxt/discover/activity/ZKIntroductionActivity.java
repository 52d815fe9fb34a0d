/*
 * Shows a campaign introduction screen that fills the app bar with an ad video or, if there is
 * none, a stack of ad images, and adds a pay bar at the bottom with a paid action and a trial
 * action. The trial action finds the first catalog with a trial offer, places an order if that
 * catalog is purchasable, then fetches its class detail. A trial class with subject id 0 goes to a
 * settings screen first; any other class becomes the current class and the course main screen
 * opens. Playback state callbacks, received only between onStart and onStop, switch the video
 * between inline and full screen, and Back leaves full screen before it closes the screen.
 */
package elearning.qsxt.discover.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.titlebar.StatusBarUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;
import com.obrario.video.view.VideoDisplayView;
import com.obrario.video.view.top.PlayerTopView;
import com.google.android.material.appbar.AppBarLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.obrario.libbase.bll.ServiceManager;
import media.session.PlaybackController;
import media.player.BasePlayer;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.PurchaseInfoRequest;
import elearning.bean.request.PurchaseRequest;
import elearning.bean.response.CampaignCatalog;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.GetPurchaseInfoResponse;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.Offer;
import elearning.disposable.MainActivity;
import elearning.disposable.R;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.zk.PayBottomView;
import elearning.qsxt.course.boutique.zk.ZKPayBottomDialogView;
import elearning.qsxt.course.boutique.zk.ZKSettingActivity;
import elearning.qsxt.course.boutique.zk.main.ZKCourseMainActivity;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.discover.view.ShareDialog;
import elearning.qsxt.utils.cache.ServerTime;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ZKIntroductionActivity extends DiscoverIntroductionActivity implements PlaybackController.StateListener {

    /**
     * Inline video height in pixels, computed once from 200dp; isTrailClassType also uses it to
     * restore the inline size.
     */
    private static final int VIDEO_HEIGHT = DensityUtil.dp2px(200F);
    /**
     * Request code for the course main screen; onActivityResult reacts to it whatever the result
     * code is.
     */
    private static int REFRESH_COURSE_REQUEST = 24;
    /**
     * Request code for the settings screen; only a RESULT_OK return with this code triggers
     * updateShareIncome.
     */
    private static int PAY_REQUEST = 25;
    // 视频
    private PlayerTopView playerTopView;
    /**
     * Created lazily by hideCourseSelectRegion, then released and set back to null in onDestroy;
     * null means there is no video, and both back handling and state callbacks check for it.
     */
    private VideoDisplayView videoView;
    /**
     * True while the video fills the screen; onStateChanged sets it, setupAppBarListener clears
     * it, and initIntroductionContent and showShareDialog read it.
     */
    private boolean fullScreen;

    /**
     * The app bar is cleared first so images never stack on earlier content; empty URLs are
     * skipped, so a list holding only empty strings leaves the app bar empty.
     */
    private void attachOffers(List<String> campaignAdsImgs) {
        appBarLayout.removeAllViews();
        for (String adUrl : campaignAdsImgs) {
            if (!TextUtils.isEmpty(adUrl)) {
                addAdImage(adUrl);
            }
        }
    }

    private void addAdImage(String url) {
        // 网络图片
        SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(this);
        imageView.setQuickScaleEnabled(false);
        // The view is added with wrap-content height before any bitmap exists and only gets its
        // content when Glide delivers it.
        appBarLayout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                      LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setZoomEnabled(false);
        // The bitmap loads asynchronously; the callback sets center-crop before setImage so the
        // first display already uses that scale type.
        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                imageView.setImage(ImageSource.bitmap(resource));
            }
        });
    }

    /**
     * The id is wrapped in a one-element list because getClassDetails takes a list, and only the
     * first returned item is used.
     */
    private void loadClassDetail(String catalogId) {
        List<String> list = new ArrayList<>();
        list.add(catalogId);
        // doOnNext runs on the io scheduler before the switch to the main thread and starts a
        // separate refresh of CourseClassManager's class details for every response, whether or
        // not it is ok.
        ServiceManager.getService(ElearningRemoteApi.class)
                .getClassDetails(list)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .doOnNext(result -> CourseClassManager.getInstance().fetchClassDetails().subscribe())
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(result -> {
                    // Progress is hidden on every outcome, including the settings branch, because
                    // loadCatalogs and purchaseOffer show it before this call.
                    hideProgress();
                    if (result.isOk() && !ListUtil.isEmpty(result.getData())) {
                        GetClassDetailResponse classDetailsBean = result.getData().get(0);
                        // A trial class with subject id 0 opens settings with the first period's
                        // end time, or 0 when there are no periods; it returns without opening the
                        // course, and a RESULT_OK return re-fetches the detail through
                        // updateShareIncome.
                        if (classDetailsBean.isTrial() && classDetailsBean.getSubjectId() == 0) {
                            // 进行班主任设置
                            startActivityForResult(ZKSettingActivity.createIntent(activityContext,
                                                                                  classDetailsBean.getUserClassId(),
                                                                                  ListUtil.isEmpty(classDetailsBean.getPeriods()) ? 0L
                                                                                      : classDetailsBean.getPeriods()
                                                                                          .get(0)
                                                                                          .getEndTime(), true),
                                                   PAY_REQUEST);
                            return;
                        }
                        cacheCourseDetail(classDetailsBean);
                    } else {
                        // The server's own message is shown when it is non-empty; otherwise the
                        // generic data error is shown.
                        showToast(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.data_error)
                                      : result.getMessage());
                    }
                }, throwable -> {
                    hideProgress();
                    // isNetworkError decides between the connection message and the generic data
                    // error.
                    showToast(isNetworkError() ? getString(R.string.connect_error)
                                  : getString(R.string.data_error));
                });
    }

    /**
     * Returns a one-element list holding the id of the first catalog that has a trial offer; when
     * there are no catalogs or none has a trial offer, that single element is null, not an empty
     * list.
     */
    private List<String> initCourseSelectModel() {
        List<String> stringList = new ArrayList<>();
        String catalogIdR = null;
        List<CampaignCatalog> catalogs = campaignDetail.getCatalogs();
        if (!ListUtil.isEmpty(catalogs)) {
            for (CampaignCatalog campaignCatalog : catalogs) {
                if (campaignCatalog.getTrialOffer() != null) {
                    catalogIdR = campaignCatalog.getId();
                    break;
                }
            }
        }
        // 目录id
        stringList.add(catalogIdR);
        return stringList;
    }

    /**
     * 准备数据去预购或者桌面数据显示
     */
    private void loadCatalogs() {
        Offer trialOffer = null;
        CampaignCatalog trialCatalog = null;
        List<CampaignCatalog> catalogs = campaignDetail.getCatalogs();
        if (!ListUtil.isEmpty(catalogs)) {
            for (CampaignCatalog campaignCatalog : catalogs) {
                if (campaignCatalog.getTrialOffer() != null) {
                    trialCatalog = campaignCatalog;
                    trialOffer = campaignCatalog.getTrialOffer();
                    break;
                }
            }
        }
        // trialCatalog and trialOffer are assigned together, so trialCatalog is non-null whenever
        // this check passes.
        if (trialOffer == null) {
            ToastUtil.toast(activityContext, R.string.data_error);
            return;
        }
        // A purchasable catalog is ordered first and purchaseOffer then fetches the detail;
        // otherwise the detail is fetched directly, without a progress dialog, although
        // loadClassDetail still calls hideProgress.
        if (trialCatalog.isPurchasable()) {
            showProgressDialog();
            purchaseOffer(trialOffer.getId(), trialCatalog.getId());
        } else {
            // 可以直接跳入主界面
            loadClassDetail(trialCatalog.getId());
        }
    }

    /**
     * Replaces whatever is in the app bar with the video view; the view, its player and the top
     * view are built only while videoView is null, so later calls reuse and re-add them.
     */
    private void hideCourseSelectRegion() {
        appBarLayout.removeAllViews();
        if (videoView == null) {
            videoView = new VideoDisplayView(this);
            // The player ignores setPlaying and always reports that it is playing.
            BasePlayer videoCore = new BasePlayer() {
                @Override
                public void setPlaying(boolean playing) {
                }

                @Override
                public boolean isPlaying() {
                    return true;
                }
            };
            videoView.init(this, videoCore);
            videoCore.setLandscape(true);
            videoCore.setVolume(VIDEO_HEIGHT);
            videoCore.setFullScreen(true);
            videoCore.setSeekEnabled(true);
            // Muting goes through the shared PlaybackController instance rather than the player
            // object built here.
            PlaybackController.getInstance().setMuted(true);
            // 设置topView
            playerTopView = new PlayerTopView(this);
            // fullScreen is still false when this is first built, so the video name starts hidden
            // until initIntroductionContent shows it.
            playerTopView.setVideoNameVisible(fullScreen);
            videoView.setTopView(playerTopView);
        }

        AppBarLayout.LayoutParams lp = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT,
                                                                     VIDEO_HEIGHT);
        // The scroll flag lets the fixed-height video scroll out of view together with the page
        // content.
        lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appBarLayout.addView(videoView, lp);
        videoView.playVideo(campaignDetail.getAdsVideo(), "");
    }

    /**
     * Handles Back and playback state 37: with no video it finishes, in full screen it returns to
     * inline mode and stays, otherwise it finishes.
     */
    private void setupAppBarListener() {
        if (videoView == null) {
            finish();
            return;
        }
        if (fullScreen) {
            fullScreen = false;
            // fullScreen must be cleared before this call, because initIntroductionContent derives
            // orientation, sizes and visibility from it.
            initIntroductionContent();
        } else {
            finish();
        }
    }

    /**
     * Applies the current fullScreen value to the whole screen; callers reach it only when
     * videoView exists, and playerTopView is created together with videoView, so both are non-null
     * here.
     */
    private void initIntroductionContent() {
        // landscape holds !fullScreen and selects portrait, so inline mode requests portrait and
        // full screen requests landscape; for example fullScreen true gives landscape false and
        // SCREEN_ORIENTATION_LANDSCAPE.
        boolean landscape = !fullScreen;
        // 横竖屏切换播放
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 视频一样的其他视图处理
        isTrailClassType();
        bottomContainer.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        customerService.setVisibility(!fullScreen ? View.VISIBLE : View.GONE);
        playerTopView.setVideoNameVisible(fullScreen);
    }

    /**
     * Re-fetches the detail for the first trial catalog and opens the course only if data is
     * non-empty; an ok response with empty data does nothing, and no progress is shown.
     */
    private void updateShareIncome() {
        ServiceManager.getService(ElearningRemoteApi.class)
                .getClassDetails(initCourseSelectModel())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(result -> {
                    if (result.isOk()) {
                        if (!ListUtil.isEmpty(result.getData())) {
                            cacheCourseDetail(result.getData().get(0));
                        }
                    } else {
                        showToast(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.data_error)
                                      : result.getMessage());
                    }
                }, throwable -> {
                    showToast(isNetworkError() ? getString(R.string.connect_error)
                                  : getString(R.string.data_error));
                });
    }

    /**
     * Edits the video's existing layout params in place, so it relies on addView having set them;
     * the width always matches the parent, and the height is VIDEO_HEIGHT inline or match-parent
     * in full screen.
     */
    private void isTrailClassType() {
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = !fullScreen ? VIDEO_HEIGHT : WindowManager.LayoutParams.MATCH_PARENT;
        videoView.requestLayout();
    }

    @Override
    protected void applyDefaultTitleBar() {
        // Both actions send anonymous users to login and stop there; the primary action opens the
        // pay dialog for campaignDetail, and the secondary action runs the trial flow through
        // loadCatalogs.
        PayBottomView payBottomV = new PayBottomView(this, new PayBottomView.OnPayActionListener() {
            @Override
            public void onPrimaryAction() {
                // Anonymous users are sent to login before any pay or trial action.
                if (UserManager.getInstance().isAnonymous()) {
                    openLogin();
                    return;
                }
                ZKPayBottomDialogView
                    .showPayDialog(ZKIntroductionActivity.this, campaignDetail, 4);
            }

            @Override
            public void onSecondaryAction() {
                if (UserManager.getInstance().isAnonymous()) {
                    openLogin();
                    return;
                }
                loadCatalogs();
            }
        });
        // The participant count arrives later and is set only for an ok result with non-null data;
        // errors go to Functions.ERROR_CONSUMER, while the bar is added at once with just the
        // price.
        PurchaseInfoRequest request = new PurchaseInfoRequest(catalogId, 0L, ServerTime.currentTime());
        ServiceManager.getService(ElearningRemoteApi.class)
                .getPurchaseInfo(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    GetPurchaseInfoResponse purchaseInfoResponse = result.getData();
                    if (result.isOk() && purchaseInfoResponse != null) {
                        payBottomV.setParticipantCount(purchaseInfoResponse.getTotalNum());
                    }
                }, Functions.ERROR_CONSUMER);
        payBottomV.setPrice(lowestPrice);
        bottomContainer.addView(payBottomV, LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void loadCoverImage(String coverUrl) {
        // 去掉Banner背景
    }

    @Override
    protected void initTopView() {
        detailTopView.setResourceTitle(campaignDetail.getName())
            .setResourceDescription(campaignDetail.getSubName())
            .setTags(campaignDetail.getTags())
            .checkFoldable();
    }

    /**
     * After the base setup, a non-empty video URL takes priority; ad images are attached only when
     * there is no video, and with neither the app bar is left as it is.
     */
    @Override
    protected void initView() {
        super.initView();
        // 加载视频
        if (!TextUtils.isEmpty(campaignDetail.getAdsVideo())) {
            hideCourseSelectRegion();
        } else if (!ListUtil.isEmpty(campaignDetail.getAdsImgs())) {
            attachOffers(campaignDetail.getAdsImgs());
        }
    }

    @Override
    protected void applyTitleBarStyle(boolean collapsed) {
        // Collapsed hides the title bar and makes the status bar cover transparent; both branches
        // then apply titleAlpha as 0–255, for example 128 gives a cover alpha of about 0.5 and a
        // text colour of argb(128,0,0,0).
        if (collapsed) {
            titleBar.setVisibility(View.GONE);
            statusBarCoverView.setBackgroundResource(org.geometerplus.zlibrary.ui.android.R.color.transparent);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            StatusBarUtil.StatusBarDarkMode(this);
            shareButton.setImageResource(R.mipmap.black_share_button);
            titleBarLeftIcon.setImageResource(R.mipmap.white_left_back_icon);

            statusBarCoverView.setBackgroundResource(R.color.title_bar_bg);
        }
        statusBarCoverView.setAlpha(titleAlpha / 255f);
        titleTextView.setTextColor(Color.argb(titleAlpha, 0, 0, 0));
        shareButton.setImageAlpha(titleAlpha);
        titleBarLeftIcon.setImageAlpha(titleAlpha);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the course main screen, whatever its result code, starts MainActivity
        // with refreshCourse set to true.
        if (requestCode == REFRESH_COURSE_REQUEST) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("refreshCourse", true);
            startActivity(intent);
        } else if (requestCode == PAY_REQUEST && resultCode == RESULT_OK) {
            updateShareIncome();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so full screen is left first, and the screen closes only through
        // finish() in setupAppBarListener.
        setupAppBarListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 禁止屏幕休眠
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped before release, and the field is set to null so later checks treat
        // the screen as having no video.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.release();
            videoView = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribing here and unsubscribing in onStop limits state callbacks to the time the
        // screen is visible.
        PlaybackController.getInstance().subscribeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlaybackController.getInstance().unSubscribeListener(this);

        // The video is only paused here, not released, so it can resume after onStart.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pausePlayback();
        }
    }

    @Override
    protected void setTitle(String title) {
        // The title passed in is ignored; the campaign name is always used.
        super.setTitle(campaignDetail.getName());
    }

    @Override
    protected void setShareParams(boolean discount, int model, int scaleInt) {
        // The arguments are ignored, and fixed values are always passed to the base
        // implementation.
        super.setShareParams(false, 5, 17);
    }

    @Override
    public void onStateChanged(int playState) {
        // States are handled only while a video exists and isReady returns false; state 2 enters
        // full screen once, 37 behaves like Back, 33 loads share info, and any other state is
        // ignored.
        if (videoView != null && !videoView.isReady()) {
            switch (playState) {
                case 2:
                    // The guard stops a repeated state 2 from re-applying orientation and layout
                    // while already in full screen.
                    if (!fullScreen) {
                        fullScreen = true;
                        initIntroductionContent();
                    }
                    break;
                case 37:
                    setupAppBarListener();
                    break;
                case 33:
                    loadShareInfo();
                    break;
            }
        }
    }

    @Override
    protected void showShareDialog(GetShareInfoResponse response) {
        if (fullScreen) {
            // In full screen a centered dialog is shown whose listener reports a channel name for
            // three actions, while link copy and the second helper report nothing; in inline mode
            // the base dialog is used.
            BaseDialogFragment shareDialog = ShareDialog.newCenterShareDialog(this, response, new ShareDialog.ShareActionListener() {
                @Override
                public void onSocialShare() {
                    reportShare("wx");
                }

                @Override
                public void onLinkCopied() {
                }

                @Override
                public void onShareHelperFirst() {
                    reportShare("qq");
                }

                @Override
                public void onShareHelperSecond() {
                    // do nothing
                }

                @Override
                public void onShareHelperThird() {
                    reportShare("moments");
                }
            });
            // The fragment tag is the fragment manager's class name.
            shareDialog.show(getSupportFragmentManager(), getSupportFragmentManager().getClass().getName());
        } else {
            super.showShareDialog(response);
        }
    }

    /**
     * 预购订单请求
     *
     * @param offerId  商品id
     * @param catalogId 目录id;
     */
    private void purchaseOffer(int offerId, String catalogId) {
        // The pay type is fixed at 1, and catalogId is used only after a successful order, to
        // fetch the class detail.
        PurchaseRequest orderRequest = new PurchaseRequest();
        orderRequest.setOfferId(offerId);
        orderRequest.setPayType(1);
        ServiceManager.getService(ElearningRemoteApi.class)
                .purchase(orderRequest)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(result -> {
                    // On success the progress dialog stays up until loadClassDetail hides it; on
                    // failure it is hidden here, and a null result shows the generic error.
                    if (result != null && result.isOk()) {
                        loadClassDetail(catalogId);
                    } else {
                        hideProgress();
                        showToast((result == null) ? getString(R.string.data_error) : TextUtils
                                                                                          .isEmpty(result.getMessage()) ? getString(R.string.data_error)
                                                                                                                            : result.getMessage());
                    }
                }, throwable -> {
                    hideProgress();
                    showToast(isNetworkError() ? getString(R.string.connect_error)
                                  : getString(R.string.data_error));
                });
    }

    /**
     * The class is set as current, with a second argument of 0, before the course screen starts;
     * the request code makes its return refresh MainActivity.
     */
    private void cacheCourseDetail(GetClassDetailResponse classDetailsBean) {
        Intent intent = ZKCourseMainActivity.newIntent(activityContext);
        CourseClassManager.getInstance().setCurrentClass(classDetailsBean, 0);
        startActivityForResult(intent, REFRESH_COURSE_REQUEST);
    }
}
