/*
 * Plays course videos in a player view, lets the user switch between them through a catalog panel,
 * and reports how long each video was studied. Player events arrive in onStateChanged once
 * initView subscribes this activity to PlaybackController. Those events switch fullscreen on and
 * off, open the catalog, close the page or prompt guest users. A video chosen in the catalog comes
 * back through onVideoSelected, which reports the time spent on the previous video before
 * switching. startTime is reset in onStart and onVideoSelected and reported in onStop and
 * onVideoSelected, so each span between those points is sent as its own Study event.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.video.view.VideoDisplayView;

import media.player.BasePlayer;
import media.session.PlaybackController;
import player.webview.PlayerUtils;
import com.obrario.libbase.bll.ServiceManager;

import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.common.EvaluationHelper;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.download.DownloadPathUtil;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.utils.DownloadHelper;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.common.titlebar.EmptyElementListener;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.course.boutique.qsdx.fragment.CourseCatalogFragment;
import elearning.qsxt.course.contract.VideoSelectCallback;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.qiniu.PlaybackPolicy;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.TagLayout;

import java.util.List;

public class CourseVideoPlayerActivity extends BasicActivity implements VideoSelectCallback,
        PlaybackController.StateListener {

    VideoDisplayView videoDisplayView;

    TextView videoNameTv;

    View mTopEmptyView;

    RelativeLayout catalogBottomContainer;

    FrameLayout catalogContainer;

    TagLayout tagLayout;

    /**
     * Id of the video now playing. It comes from the intent, is replaced on each valid selection,
     * and serves as both the page name and the content id of study events.
     */
    private int contentId;
    private String videoUrl;
    private String videoName;
    /**
     * Wall-clock millis when the current study span began.
     */
    private long startTime;
    private boolean isFromCourseWare;
    /**
     * Read from the intent in initTitleBar. It decides whether the title bar has a catalog button
     * and whether the player loops.
     */
    private boolean hasCatalog;
    private CourseCatalogFragment catalogFragment;
    /**
     * Set only by enterFullscreen and exitFullscreen. Back presses and state 37 check it to choose
     * between leaving fullscreen and leaving the page.
     */
    private boolean isFullscreen;
    /**
     * System UI flags captured in onCreate before any fullscreen change, and written back after
     * each exit from fullscreen.
     */
    private int originalUiVisibility;

    @Override
    public String getPageName() {
        return String.valueOf(contentId);
    }

    @Override
    public String getContentType() {
        return "video";
    }

    public void clickContainer() {
        hideCatalog();
    }

    /**
     * Hides both the bottom container and the catalog frame; showCatalog makes both visible again.
     */
    private void hideCatalog() {
        catalogBottomContainer.setVisibility(View.GONE);
        catalogContainer.setVisibility(View.GONE);
    }

    @Override
    public void onVideoReset() {
        hideCatalog();
    }

    private void hideTopEmptyView() {
        mTopEmptyView.setVisibility(View.GONE);
    }

    @Override
    protected String getTitleBarTitle() {
        return "";
    }

    @Override
    protected void initTitleBar() {
        // With a catalog, a custom title bar is built whose right button opens the catalog and
        // whose left button calls onTitleBarBack; otherwise the base title bar is used. In both
        // cases the top spacer is looked up and shown, so fullscreen changes can toggle it later.
        hasCatalog = getIntent().getBooleanExtra("hasCatalog", false);
        if (hasCatalog) {
            titleBar = findViewById(R.id.activity_title_bar);
            titleBarModel = new TitleBarStyle(getTitleBarTitle(), 23, "");
            titleBar.setStyle(titleBarModel);
            titleBar.setElementPressedListener(new EmptyElementListener() {
                @Override
                public void onRightClick() {
                    showCatalog();
                }

                @Override
                public void onLeftClick() {
                    onTitleBarBack();
                }
            });
        } else {
            super.initTitleBar();
        }
        mTopEmptyView = findViewById(R.id.view_top_empty);
        showTopEmptyView();
    }

    /**
     * Reuses a catalog fragment already in fl_catalog, such as one restored after recreation, so a
     * second copy is never added. A new fragment gets the isPaid extra, and commitNow attaches it
     * at once so catalogFragment is usable immediately.
     */
    private void initCatalogFragment() {
        catalogFragment = (CourseCatalogFragment)
                getSupportFragmentManager().findFragmentById(R.id.fl_catalog);
        if (catalogFragment == null) {
            catalogFragment = new CourseCatalogFragment();
            Bundle bundle = new Bundle();
            boolean isPaid = getIntent().getBooleanExtra("isPaid", false);
            bundle.putBoolean("isPaid", isPaid);
            catalogFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_catalog, catalogFragment);
            transaction.commitNow();
        }
    }

    @Override
    public void onVideoSelected(CourseVideoResponse selectedVideo) {
        // Playback pauses even for an unusable selection; a null video or one with an empty name
        // only pauses and hides the catalog.
        videoDisplayView.pausePlayback();
        if (selectedVideo != null && !TextUtils.isEmpty(selectedVideo.getName())) {
            videoNameTv.setText(selectedVideo.getName());
            videoUrl = selectedVideo.getUrl();
            // A downloaded copy takes priority, so its local file path replaces the remote URL.
            if (DownloadHelper.getInstance().isDownloaded(selectedVideo, false)) {
                videoUrl = DownloadPathUtil.getFilePath(selectedVideo, false);
            }
            // The report must run before contentId and startTime change, because it reads both for
            // the video that was playing.
            reportStudyTime();
            contentId = selectedVideo.getId();
            startTime = System.currentTimeMillis();
            videoDisplayView.playVideo(videoUrl, selectedVideo.getName());
        }
        hideCatalog();
    }

    /**
     * Sends a Study event for the span since startTime under the current contentId. Adding 0.5
     * before the cast rounds to the nearest second: a start at 10,000 ms and a current time of
     * 12,600 ms gives 2.6 + 0.5 = 3.1, truncated to 3; at 12,400 ms it gives 2.9, truncated to 2.
     */
    private void reportStudyTime() {
        // Elapsed study time in whole seconds, rounded
        long studySeconds = (long) ((System.currentTimeMillis() - startTime) / 1000f + 0.5f);
        BiEventBuilder event = new BiEventBuilder();
        event.setPageName(PageRegistry.getPageName(this));
        event.setEventName("Study");
        event.setContentId(getPageName());
        event.setActionTime(startTime);
        event.setContentType("video");
        event.setStudyLength(studySeconds);
        CrashLogger.release(event);
    }

    /**
     * Sends state 7 to the controller before showing the panel. In landscape the bottom container
     * gets color 0, fully transparent; in portrait it gets the catalog backdrop color. refreshView
     * needs catalogFragment, which is set in onCreate.
     */
    private void showCatalog() {
        PlaybackController.getInstance().notifyState(7);
        catalogBottomContainer.setVisibility(View.VISIBLE);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            catalogBottomContainer.setBackgroundColor(0);
        } else {
            catalogBottomContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_video_catalog));
        }
        catalogContainer.setVisibility(View.VISIBLE);
        catalogFragment.refreshView();
    }


    private void showTopEmptyView() {
        mTopEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a muted player that is set to landscape and loops only when a catalog is present.
     * hasCatalog must already be set by initTitleBar, or it reads false here. Subscribing to
     * PlaybackController routes player events into onStateChanged, and autoplay starts only when
     * the intent carried a non-empty video name.
     */
    private void initView() {
        BasePlayer player = new PlaybackPolicy();
        player.setMuted(true);
        player.setLooping(hasCatalog);
        player.setLandscape(true);
        PlaybackController.getInstance().subscribeListener(this);
        videoDisplayView.init(this, player);

        if (!TextUtils.isEmpty(videoName)) {
            videoDisplayView.playVideo(videoUrl, videoName);
            videoNameTv.setText(videoName);
        }
    }

    @Override
    protected void onStopCleanup() {
        // Pausing first keeps the current second stored in the study record from moving.
        videoDisplayView.pausePlayback();
        ServiceManager.getService(StudyRecordManager.class).createRecord(videoDisplayView.getCurVideoSecond());
    }

    @Override
    protected void onFirstLaunch() {
        // Playback starts and an upload is requested only when the view reports it is not ready.
        if (!videoDisplayView.isReady()) {
            videoDisplayView.play();
            ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open catalog first. If none is open it leaves fullscreen and restores the
        // saved system UI flags, and only otherwise leaves the page.
        if (catalogBottomContainer.getVisibility() == View.VISIBLE) {
            hideCatalog();
        } else {
            if (isFullscreen) {
                exitFullscreen();
                getWindow().getDecorView().setSystemUiVisibility(originalUiVisibility);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoUrl = getIntent().getStringExtra("videoUrl");
        videoName = getIntent().getStringExtra("videoName");
        isFromCourseWare = getIntent().getBooleanExtra("isFromCourseWare", false);
        contentId = getIntent().getIntExtra("contentId", 0);
        // Captured here, before anything goes fullscreen, so the flags can be restored after
        // exitFullscreen.
        originalUiVisibility = getWindow().getDecorView().getSystemUiVisibility();

        initView();
        initTags();
        initCatalogFragment();
    }

    private void initTags() {
        // Without tags the adapter is left unset; otherwise each tag is inflated from the tag
        // layout and given its text.
        List<String> tags = CourseDetailManager.getInstance().getTags();
        if (!ListUtil.isEmpty(tags)) {
            tagLayout.setAdapter(new TagLayout.Adapter() {
                @Override
                public int getCount() {
                    return tags.size();
                }

                @Override
                public View getView(int position, ViewGroup parent) {
                    TextView tagView = (TextView) LayoutInflater.from(CourseVideoPlayerActivity.this).inflate(R.layout.tag,
                            parent, false);
                    tagView.setText(tags.get(position));
                    return tagView;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only videos opened from courseware upload a record here, and the current second is read
        // before release tears the view down.
        if (isFromCourseWare) {
            ServiceManager.getService(StudyRecordManager.class).uploadRecord(videoDisplayView.getCurVideoSecond());
        }
        videoDisplayView.release();
    }

    @Override
    protected void onPause() {
        // Pausing before super.onPause stops playback as soon as the activity is paused.
        videoDisplayView.pausePlayback();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each visible span starts counting here and is reported in onStop.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        reportStudyTime();
    }

    @Override
    protected int getStatusBarColorRes() {
        return org.geometerplus.zlibrary.ui.android.R.color.transparent;
    }

    // Player state codes sent through PlaybackController
    @Override
    public void onStateChanged(int newState) {
        // Code 2 enters fullscreen and 36 opens the catalog. Code 37 leaves fullscreen when it is
        // active and otherwise finishes the page. Code 70 shows the evaluation dialog to guest
        // users only, and all other codes are ignored.
        switch (newState) {
            case 2:
                enterFullscreen();
                break;
            case 36:
                showCatalog();
                break;
            case 37:
                if (isFullscreen) {
                    exitFullscreen();
                    getWindow().getDecorView().setSystemUiVisibility(originalUiVisibility);
                } else {
                    finish();
                }
                break;
            case 70:
                if (EvaluationHelper.isGuestUser()) {
                    EvaluationHelper.showEvaluationDialog(this);
                }
                break;
        }
    }

    /**
     * Hides the title bar and top spacer and drops the player's margins. The catalog becomes a
     * right-aligned, full-height panel of the catalog paper width on the backdrop color. It then
     * locks landscape and applies the player's fullscreen window settings.
     */
    private void enterFullscreen() {
        isFullscreen = true;
        titleBar.setVisibility(View.GONE);
        hideTopEmptyView();
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) videoDisplayView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        videoDisplayView.setLayoutParams(layoutParams);
        catalogContainer.setBackground(getResources().getDrawable(R.color.bg_video_catalog));
        RelativeLayout.LayoutParams catalogParams =
                (RelativeLayout.LayoutParams) catalogContainer.getLayoutParams();
        catalogParams.width = (int) (getResources().getDimension(R.dimen.video_catalog_paper_width));
        catalogParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        catalogParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        catalogContainer.setLayoutParams(catalogParams);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        PlayerUtils.setFullScreen(this);

    }

    /**
     * Reverses enterFullscreen: it sends state 7, shows the title bar and spacer, and restores the
     * player's top margin. The catalog goes back to full width with the dp_value_50 left margin on
     * the tag-shaped background, and portrait is locked. Callers restore the saved system UI flags
     * afterwards.
     */
    private void exitFullscreen() {
        isFullscreen = false;

        PlaybackController.getInstance().notifyState(7);
        titleBar.setVisibility(View.VISIBLE);
        showTopEmptyView();
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) videoDisplayView.getLayoutParams();
        layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.video_top_area_margin_top),
                0, 0);
        videoDisplayView.setLayoutParams(layoutParams);
        catalogContainer.setBackground(getResources().getDrawable(R.drawable.shape_video_course_tag));
        RelativeLayout.LayoutParams catalogParams =
                (RelativeLayout.LayoutParams) catalogContainer.getLayoutParams();
        catalogParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        catalogParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        catalogParams.setMargins((int) getResources().getDimension(R.dimen.dp_value_50), 0, 0, 0);
        catalogContainer.setLayoutParams(catalogParams);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_course_video_player;
    }
}
