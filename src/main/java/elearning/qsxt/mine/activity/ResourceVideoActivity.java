/*
 * Plays one video resource passed in the launching intent, switching between a portrait inline
 * view and landscape full screen, and records study time and progress. onCreate reads the
 * resource, picks a source URL, sets up the player and subscribes to PlaybackController state
 * changes; a claim request then turns that URL into the address actually played. Controller states
 * drive full screen entry and back handling, while onVideoSizeChanged stores the aspect ratio that
 * exitFullScreen later reuses. The isFullScreen flag and videoAspectRatio are shared between these
 * paths, and lifecycle callbacks suspend, resume and release the player and report the length of
 * each start-to-stop span.
 */
package elearning.qsxt.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libplayer.controller.OnVideoSizeChangedListener;
import com.obrario.video.view.VideoDisplayView;
import com.obrario.video.view.content.PlaybackView;

import elearning.bean.request.GetClaimRequest;
import elearning.bean.response.resource.Resource;
import elearning.api.ElearningRemoteApi;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.qiniu.PlaybackPolicy;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;
import media.session.PlaybackController;

public class ResourceVideoActivity extends BasicActivity implements PlaybackController.StateListener, OnVideoSizeChangedListener {

    VideoDisplayView videoDisplayView;
    RelativeLayout container;

    private Resource resource;
    /**
     * Source address chosen by getPlayUrl; it is not played directly but sent in the claim
     * request, whose response supplies the URL handed to the player.
     */
    private String downloadUrl;
    private PlaybackPolicy videoConfig;
    /**
     * Set in onStart and read in onStop, so each visible span is measured separately; it is also
     * reported as the action time of that span.
     */
    private long startTime;
    /**
     * Read by handleBackPressed and onVideoSizeChanged; while true, back exits full screen instead
     * of closing, and size changes only update the stored ratio.
     */
    private boolean isFullScreen;
    /**
     * Kept so onDestroy can cancel a claim request still in flight before the player is released.
     */
    private Disposable claimDisposable;

    //播放视频的原始宽高比
    private float videoAspectRatio = 0;


    /**
     * Opens a study record for this resource id; saveVideoProgress, onStopCleanup and
     * onFirstLaunch later upload or save through the same StudyRecordManager service.
     */
    private void startStudyRecord() {
        ServiceManager.getService(StudyRecordManager.class)
                .startContentRecord(resource.getId(), 71);
    }

    // 无转码文件时用原地址, 否则取第一个转码完成的文件地址
    private String getPlayUrl() {
        if (ListUtil.isEmpty(resource.getTransFiles())) {
            return resource.getUrl();
        }
        for (Resource.TransFile transFile : resource.getTransFiles()) {
            if (transFile.getStatus() == 2) {
                return transFile.getUrl();
            }
        }
        // Reached when transcoded files exist but none has status 2; the null makes initView stop
        // before any player setup.
        return null;
    }

    private void requestPlayableUrl() {
        GetClaimRequest request = new GetClaimRequest(0, 3);
        request.setDownloadUrl(downloadUrl);

        // The request runs on the io scheduler and its result is handled on the main thread, since
        // playVideo and listener setup touch views.
        claimDisposable = ServiceManager.getService(ElearningRemoteApi.class)
                .getClaim(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonResult -> {
                    if (jsonResult.isOk()
                            && jsonResult.getData() != null
                            && !TextUtils.isEmpty(jsonResult.getData().getUrl())) {
                        videoDisplayView.playVideo(jsonResult.getData().getUrl(), resource.getName());
                        // The size listener is attached only for display type 2; with any other
                        // display onVideoSizeChanged is never called from here and
                        // videoAspectRatio stays 0.
                        if (videoDisplayView.getCurrentDisplayType() == 2) {
                            PlaybackView display = (PlaybackView) videoDisplayView.getCurrentDisplay();
                            display.setOnVideoSizeChangeListener(this);
                        }
                    }
                }, e -> {
                });
    }

    private void trackStudyLength() {
        if (resource == null || TextUtils.isEmpty(resource.getId())) {
            return;
        }
        // Elapsed milliseconds become seconds and adding 0.5 before the cast rounds to nearest:
        // 12600 ms gives 12.6, then 13.1, then 13.
        float finalSeconds = (System.currentTimeMillis() - startTime) / 1000.0f;

        long studyLengthSecond = (long) (finalSeconds + 0.5f);
        BiEventBuilder biEventBuilder = new BiEventBuilder();
        biEventBuilder.setPageName(PageRegistry.getPageName(this));
        biEventBuilder.setEventName("Study");
        biEventBuilder.setPageContentId(resource.getId());
        biEventBuilder.setActionTime(startTime);
        biEventBuilder.setContentType("video");
        biEventBuilder.setStudyLength(studyLengthSecond);
        CrashLogger.release(biEventBuilder);
    }

    private void handleBackPressed() {
        if (isFullScreen) {
            isFullScreen = false;
            exitFullScreen();
        } else {
            // finish is called inside the callback so the progress upload uses the position
            // reported by the player before the activity closes.
            videoDisplayView.getCurrentSecond(currentSecond -> {
                saveVideoProgress(currentSecond);
                finish();
            });
        }
    }

    private void enterFullScreen() {
        isFullScreen = true;

        //全屏播放时隐藏标题栏
        titleBar.setVisibility(View.GONE);
        setStatusBarVisible(false);

        // Landscape is forced here; exitFullScreen forces portrait back, so orientation always
        // follows isFullScreen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup.LayoutParams params = videoDisplayView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoDisplayView.getLayoutParams();
        videoDisplayView.setLayoutParams(params);
    }

    private void exitFullScreen() {
        isFullScreen = false;

        titleBar.setVisibility(View.VISIBLE);
        setStatusBarVisible(true);

        PlaybackController.getInstance().setPaused(isFullScreen);
        PlaybackController.getInstance().notifyState(65);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // With no current display the orientation and title bar are still restored, but no size is
        // applied.
        if (videoDisplayView.getCurrentDisplay() == null) {
            return;
        }

        //取较小的边作为正常屏幕的宽高
        int normalSize = Math.min(DisplayUtil.getDeviceWidth(this),
                DisplayUtil.getDeviceHeight(this));

        ViewGroup.LayoutParams params =
                ((View) videoDisplayView.getCurrentDisplay()).getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // videoAspectRatio is 0 until onVideoSizeChanged has seen a non-zero width, which yields a
        // height of 0 here.
        params.height = (int) (normalSize * videoAspectRatio);
        ((View) videoDisplayView.getCurrentDisplay()).setLayoutParams(params);
    }

    /**
     * Nothing is uploaded without a resource id, matching the checks in onStopCleanup and
     * onFirstLaunch.
     */
    private void saveVideoProgress(Integer currentSecond) {
        if (resource == null || TextUtils.isEmpty(resource.getId())) {
            return;
        }

        // The current position is uploaded first, then the record manager is asked to send
        // anything it still holds for the current record.
        ServiceManager.getService(StudyRecordManager.class).uploadRecord(currentSecond);
        ServiceManager.getService(StudyRecordManager.class).uploadPendingCurrent();
    }

    private void initData() {
        resource = (Resource) getIntent().getSerializableExtra("RESOURCE");
    }

    private void initView() {
        if (resource == null) {
            return;
        }
        // Either early return leaves the player uninitialised and the controller listener
        // unregistered, so no state callbacks reach this activity.
        downloadUrl = getPlayUrl();
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        // Set before init because videoDisplayView.init receives this policy.
        videoConfig = new PlaybackPolicy();
        videoConfig.setShowLoading(false);
        videoConfig.setLandscape(true);
        videoConfig.setFullScreen(false);
        videoConfig.setShowTitle(false);

        videoDisplayView.init(this, videoConfig);
        // Registered before the claim request so state changes raised once playback starts are not
        // missed.
        PlaybackController.getInstance().subscribeListener(this);
        requestPlayableUrl();
        startStudyRecord();
    }

    @Override
    protected void onStopCleanup() {
        super.onStopCleanup();
        if (resource != null && !TextUtils.isEmpty(resource.getId())) {
            ServiceManager.getService(StudyRecordManager.class).saveRecord();
        }
    }

    @Override
    protected void onFirstLaunch() {
        super.onFirstLaunch();
        if (resource != null && !TextUtils.isEmpty(resource.getId())) {
            ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake for as long as this window is shown, not only while the video
        // plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initView depends on the resource that initData reads, so the order must stay.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing first stops a late claim response from calling playVideo on a released view.
        if (claimDisposable != null) {
            claimDisposable.dispose();
        }
        videoDisplayView.release();
        // Unsubscribes even when initView returned before subscribing.
        PlaybackController.getInstance().unSubscribeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        videoDisplayView.suspendDisplay();
    }

    @Override
    protected void onResume() {
        super.onResume();

        videoDisplayView.restartDisplay();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        trackStudyLength();
    }

    /**
     * 更改 video display的宽/高
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        // A zero width is skipped so no ratio is computed from it and the last valid ratio is
        // kept.
        if (width == 0) {
            return;
        }

        // Stored as height over width, e.g. 1280x720 gives 0.5625, so a 1080 px wide screen makes
        // the view 607 px tall.
        videoAspectRatio = height / (float) width;
        // In full screen the ratio is still stored so exitFullScreen can size the portrait view
        // from it.
        if (isFullScreen) {
            return;
        }
        ViewGroup.LayoutParams params = videoDisplayView.getLayoutParams();
        params.width = DisplayUtil.getDeviceWidth(this);
        params.height = (int) (videoAspectRatio * params.width);
        videoDisplayView.setLayoutParams(params);
    }

    @Override
    protected String getTitleBarTitle() {
        // Reads the intent extra itself instead of the resource field, so it does not depend on
        // initData having run.
        Resource temp = (Resource) getIntent().getSerializableExtra("RESOURCE");
        if (temp != null && !TextUtils.isEmpty(temp.getName())) {
            return temp.getName();
        }
        return "视频";
    }

    /**
     * The resource travels as a Serializable extra under the "RESOURCE" key, which initData and
     * getTitleBarTitle both read.
     */
    public static Intent createIntent(Context context, Resource resource) {
        Intent intent = new Intent(context, ResourceVideoActivity.class);
        intent.putExtra("RESOURCE", resource);
        return intent;
    }

    @Override
    protected int getContentViewResId() {
        return 2131492978;
    }

    @Override
    public void onStateChanged(int state) {
        // Ignores callbacks arriving after the view is gone or released, since every branch below
        // uses it.
        if (videoDisplayView == null || videoDisplayView.isDestroyed()) {
            return;
        }

        // Each handled state maps to one action: back handling, entering full screen, or pausing
        // when the paused flag is set; other states are ignored.
        switch (state) {
            case 37:
                handleBackPressed();
                break;
            case 2:
                enterFullScreen();
                break;
            case 71:
                if (paused) {
                    videoDisplayView.pausePlayback();
                }
                break;
        }
    }
}
