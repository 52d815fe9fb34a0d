/*
 * Plays either a single video or a video chosen from a course catalog, taking the detail and the
 * catalog tree from the shared CatalogTreeManager when the view is created. When a tree exists,
 * NetworkCourseProgress supplies the flat video list and the saved resume positions. Previous,
 * next and tree taps all go through playVideoAt, which saves the old position before switching.
 * Player events arrive as integer states from the PlaybackController singleton, and this fragment
 * also broadcasts to it, so some of its own broadcasts come back into onStateChanged. Lifecycle
 * methods pause and resume playback, report study time and upload study records, while
 * self-supported content is polled once a second and stopped at a trial limit.
 */
package elearning.qsxt.discover.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.WeakHandler;
import com.obrario.video.view.VideoDisplayView;
import com.obrario.video.view.top.PlayerTopView;

import com.obrario.libbase.bll.ServiceManager;
import media.session.PlaybackController;
import player.webview.WebVideoHelper;

import elearning.CApplication;
import elearning.bean.request.StudyRecordUpload;
import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.NetworkCourseResTree;
import elearning.disposable.R;
import elearning.qsxt.common.EvaluationHelper;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.analytics.SimplePageSource;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.adapter.CourseTreeAdapter2;
import elearning.qsxt.behavior.CatalogTreeManager;
import elearning.qsxt.callback.ActionCallback;
import elearning.qsxt.callback.TextCallback;
import elearning.qsxt.contract.TaskPresenter;
import elearning.qsxt.contract.TaskView;
import elearning.qsxt.course.boutique.netcourse.progress.NetworkCourseProgress;
import elearning.qsxt.course.boutique.qsdx.fragment.MvpFragment;
import elearning.qsxt.discover.presenter.VideoPlayerPresenter;
import elearning.qsxt.qiniu.PlaybackPolicy;
import elearning.qsxt.utils.CourseStudyTimer;
import elearning.qsxt.utils.SeenKeySet;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.tree.base.listener.OnTreeClickListener;
import elearning.qsxt.utils.view.tree.base.node.TreeNode2;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个视频或课程中的视频
 */

public class VideoFragment extends MvpFragment<TaskView, VideoPlayerPresenter> implements TaskView, PlaybackController.StateListener {

    /**
     * What the polling handler reacts to: updateControls posts the first one for self-supported
     * content, and each handled message posts the next one.
     */
    private static final int MSG_LOAD_PROGRESS = 1;

    VideoDisplayView videoDisplayView;
    public ImageView videoPrevious;
    public ImageView videoNext;
    LinearLayout payTipsContainer;

    /**
     * Player height in pixels outside fullscreen, set in initPlayer from one of two dimensions
     * chosen by isVerticalScreen and applied by updateVideoLayout.
     */
    private int videoHeight;

    private boolean isCourseIntroduction;//是否从课程介绍进入
    private boolean isFromStudyManifest;

    private String resourceId;
    private String courseId;
    private CatalogDetailResponse catalogDetail;
    private boolean isPausedByUser;

    /**
     * Wall-clock time of the last onStart; reportStudyDuration and checkEvaluation measure elapsed
     * time from it.
     */
    private long startTimeMillis;
    /**
     * Running total of rounded seconds added by checkEvaluation, kept for the life of the
     * fragment.
     */
    private long watchedSeconds;
    /**
     * Set by state 2 and cleared by handlePlaybackEnd; updateFullscreen, updateTopView and
     * updateVideoLayout all read it, so change it before calling updateFullscreen.
     */
    private boolean isStudyStarted; //是否全屏播放

    private TextCallback videoChangeListener;

    private CourseTreeAdapter2 catalogAdapter;
    private PlayerTopView topView;

    private NetworkCourseResTree.Video currentVideo; //当前播放视频信息
    private List<NetworkCourseResTree.Video> videoList; //目录中的视频列表

    List<TreeNode2<NetworkCourseResTree>> catalogItems = new ArrayList<>();//目录数据Tree形式
    /**
     * Progress store looked up by buildPageTag in onViewCreated; it holds the resume positions and
     * the flattened video list.
     */
    private NetworkCourseProgress netCourseManager;
    /**
     * Built once in initPlayer; updateControls and playVideo later change looping, mute and start
     * position on this same object, so it must exist before either runs.
     */
    private PlaybackPolicy playerConfig;


    /**
     * 设置列表点击播放视频事件
     *
     * @param videoChangeListener 视频变化回调
     */
    public void setOnVideoChangeListener(TextCallback videoChangeListener) {
        this.videoChangeListener = videoChangeListener;
    }

    private ActionCallback collectListener;

    /**
     * 设置收藏事件回调
     *
     * @param collectListener 收藏回调
     */
    public void setCollectListener(ActionCallback collectListener) {
        this.collectListener = collectListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public String getPageName() {
        // Reads the original argument, not the resourceId field, which changes whenever another
        // catalog video is chosen.
        return getArguments().getString("resourceId");
    }

    @Override
    public String getContentType() {
        return "video";
    }

    /**
     * 获取页面名称，优先取外部传入的，若没有，则取默认页面名
     */
    public String resolvePageName() {
        String pageName = getArguments().getString("pageName");
        // With a missing or empty pageName argument, falls back to the name registered for this
        // fragment.
        return TextUtils.isEmpty(pageName) ? PageRegistry.getPageName(this) : pageName;
    }

    public boolean isVerticalScreen() {
        // Videos opened from a course introduction always count as landscape; needs catalogDetail,
        // so call it only once onViewCreated has found one.
        return !isCourseIntroduction && catalogDetail.getVerticalScreen();
    }

    /**
     * Set when the trial limit stops playback; setUserVisibleHint then refuses to auto-play.
     */
    private boolean isEvaluationShown = false;

    /**
     * Returns true only when the dialog is shown; showEvaluationDialog runs last and only if the
     * display is a WebView, at least 1,200 seconds have accumulated and the user is a guest.
     */
    public boolean checkEvaluation() {
        // Adds the time since the last onStart, rounded to the nearest second: 90,400 ms gives
        // 90.4 + 0.5 = 90.9, cast to 90.
        watchedSeconds += (long) ((System.currentTimeMillis() - startTimeMillis) / 1000f + 0.5f);
        //网页播放、累计观看超过20分钟且为游客时，弹出测评
        return videoDisplayView.getCurrentDisplay() instanceof WebView
                && watchedSeconds >= 20 * 60
                && EvaluationHelper.isGuestUser()
                && EvaluationHelper.showEvaluationDialog(getContext());
    }

    /**
     * 视频页面回调接口
     */
    public interface VideoFragmentListener {

        /**
         * 请求刷新
         */
        void onRequestRefresh();

        /**
         * 加载目录完成
         *
         * @param detail 目录详情
         */
        void onCatalogLoaded(CatalogDetailResponse detail);

        /**
         * 进度条可见性变化
         *
         * @param visibility View控件可见性，VISIBLE或GONE
         */
        void onProgressVisibilityChanged(int visibility);

        /**
         * 播放状态变化
         *
         * @param play 当前状态
         */
        void onPlayStateChanged(boolean play);

        /**
         * Called by onLoadFailed when no catalog detail is available.
         */
        void onVideoFinished();
    }

    /**
     * Set in onAttach only when the host activity implements the interface and cleared in
     * onDetach, so every use checks for null.
     */
    private VideoFragmentListener listener;

    /**
     * 创建presenter
     */
    @Override
    protected void initView() {
        // Creates the presenter with the host activity; the later calls to playVideo, loadCatalog
        // and downloadVideo rely on it.
        presenter = new VideoPlayerPresenter(getActivity());
    }

    @Override
    public void setPresenter(TaskPresenter taskPresenter) {
        //空实现
    }

    /**
     * Receives a URL and starts playback; when currentVideo already came from the catalog, the url
     * argument is not used.
     */
    @Override
    public void showMessage(String url) {
        if (currentVideo == null) { //没有目录视频时，使用目录详情组装资源
            currentVideo = new NetworkCourseResTree.Video();
            currentVideo.setId(catalogDetail.getId());
            currentVideo.setName(catalogDetail.getName());
            currentVideo.setUrl(url);
            currentVideo.setDuration((long) catalogDetail.getDuration());
        }
        playVideo(currentVideo);
        // Broadcasts the collect state so that listeners, including this fragment's case 41/42,
        // match catalogDetail.
        PlaybackController.getInstance().notifyState(
                catalogDetail.isCollected() ? 41 : 42);
        // Records the course id in the shared seen-key set.
        SeenKeySet.addKey(catalogDetail.getCourseId());
    }

    @Override
    public void showLoading(boolean refreshing) {
        setRefreshing(refreshing);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the host activity is checked as a listener; a parent fragment is not.
        if (context instanceof VideoFragmentListener) {
            this.listener = (VideoFragmentListener) context;
        }
    }

    @Override
    public void onDestroyView() {
        // 释放前先获取当前进度并上传学习记录
        videoDisplayView.getCurrentSecond(integer -> {
            // Uploads the record with the position from the callback, then asks the manager to
            // upload the current pending record.
            ServiceManager.getService(StudyRecordManager.class).uploadRecord(integer);
            ServiceManager.getService(StudyRecordManager.class).uploadPendingCurrent();
        });

        videoDisplayView.release();
        // Unsubscribing keeps onStateChanged from acting on the released player.
        PlaybackController.getInstance().unSubscribeListener(this);
        // Persists the progress held by the store under this page's tag.
        NetworkCourseProgress.getInstance(buildPageTag()).saveProgress();
        showLoading(false);
        super.onDestroyView();
        // Drops any pending trial-check message so the handler no longer touches the released
        // player.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks after detach reach no activity.
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPausedByUser is set only when this lifecycle pause, or the pause request of a video
        // that started meanwhile (state 71), stopped an active video. onResume then restarts only
        // that, and a video that was already paused stays paused.
        if (videoDisplayView != null && videoDisplayView.isPlaying()) {
            videoDisplayView.pausePlayback();
            isPausedByUser = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoDisplayView != null && isPausedByUser) {
            // Cleared before playing, so a second onResume does not restart a video the user
            // paused since.
            isPausedByUser = false;
            videoDisplayView.play();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens a new timing window for reportStudyDuration and checkEvaluation on each start.
        startTimeMillis = System.currentTimeMillis();
        // catalogDetail is null when onViewCreated found no detail, and then no enter event is
        // sent.
        if (catalogDetail != null) {
            PageTracker.getInstance().reportEnterWithExtras(
                    resolvePageName(), new SimplePageSource(resourceId, "video"),
                    catalogDetail.getPrimaryCategory(), catalogDetail.getSecondCategory());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (catalogDetail != null) {
            // Study time is reported before the stay event; both use the window opened in onStart.
            reportStudyDuration();
            PageTracker.getInstance().reportStayWithExtras(
                    resolvePageName(), new SimplePageSource(resourceId, "video"),
                    catalogDetail.getPrimaryCategory(), catalogDetail.getSecondCategory());
        }
    }

    private void reportStudyDuration() {
        // Elapsed wall time since onStart, rounded to whole seconds: 2,600 ms gives 2.6 + 0.5 =
        // 3.1, cast to 3, and 2,400 ms gives 2.
        long time = System.currentTimeMillis() - startTimeMillis;
        long duration = (long) (time / 1000f + 0.5f);
        // While a course timer is running the seconds are added to it; otherwise a standalone
        // Study event is sent with the start time and length.
        if (CourseStudyTimer.isCourseActive()) {
            CourseStudyTimer.addDuration(duration);
        } else {
            BiEventBuilder builder = new BiEventBuilder();
            builder.setPageName(resolvePageName());
            builder.setEventName("Study");
            builder.setContentType("video");
            builder.setPageContentId(String.valueOf(resourceId));
            builder.setActionTime(startTimeMillis);
            builder.setStudyLength(duration);
            CrashLogger.release(builder);
        }
    }

    /**
     * Drives the trial-limit check: updateControls posts the first message, each message schedules
     * the next one a second later, and the loop ends when the limit is hit or the view is
     * destroyed.
     */
    private final WeakHandler handler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_LOAD_PROGRESS) {
                // Rescheduled before the check, so polling continues while the video is under the
                // limit or paused.
                handler.sendEmptyMessageDelayed(MSG_LOAD_PROGRESS, 1000);
                // 试看时间已到且仍在播放时，停止播放并显示购买提示
                if (videoDisplayView.getCurVideoMillisecond() > 178000L
                        && videoDisplayView.isPlaying()) {
                    // Past 178,000 ms (178 s) of playback the player is stopped, the purchase tips
                    // are shown and taps on the player are disabled.
                    videoDisplayView.stopPlayback();
                    payTipsContainer.setVisibility(View.VISIBLE);
                    PlaybackController.getInstance().notifyState(7);
                    videoDisplayView.setClickable(false);
                    PlaybackController.getInstance().notifyState(7);

                    // Blocks auto-play in setUserVisibleHint and stays set for the fragment's
                    // lifetime; the removal below ends the polling loop.
                    isEvaluationShown = true;
                    handler.removeCallbacksAndMessages(null);

                }

            }
            return true;
        }
    });

    /**
     * Click target for the three views bound in VideoFragment_ViewBinding: previous and next move
     * one place in videoList, and the buy view passes the refer campaign to the presenter.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.videoPrevious: //上一个视频
                switchVideoByOffset(-1);
                break;
            case R.id.videoNext: //下一个视频
                switchVideoByOffset(1);
                break;
            case R.id.videoBuyIntroduction:
                presenter.downloadVideo(catalogDetail.getReferCampaign());
                break;
            default:
                break;
        }
    }

    /**
     * Registers the playing video as the current study record; with no currentVideo the previous
     * record is left in place.
     */
    private void uploadStudyRecord() {
        if (currentVideo == null) {
            return;
        }
        StudyRecordUpload studyRecord = new StudyRecordUpload();
        studyRecord.setSchoolId(0);
        studyRecord.setContentId(currentVideo.getId());
        // Course-introduction entries carry the course id and content type 61, others use 62 and
        // no course id.
        if (isCourseIntroduction) {
            studyRecord.setCourseId(courseId);
            studyRecord.setContentType(61);
        } else {
            studyRecord.setContentType(62);
        }
        ServiceManager.getService(StudyRecordManager.class).setCurrentRecord(studyRecord);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because everything below, including initPlayer, uses the bound
        // views.
        ButterKnife.bind(this, view);
        // Keeps the screen on while this activity's window is shown.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Detail and tree come from the shared CatalogTreeManager rather than from the arguments.
        catalogDetail = CatalogTreeManager.getInstance().getDetail();
        catalogItems = CatalogTreeManager.getInstance().getCourseTrees();
        isCourseIntroduction = getArguments().getBoolean("fromCourseIntroduction");
        isFromStudyManifest = getArguments().getBoolean("fromStudyManifestOwner");
        courseId = getArguments().getString("courseId");
        // The order matters: resourceId must be set before buildPageTag and loadCatalog use it,
        // and refreshVideoList must set currentVideo before uploadStudyRecord reads it.
        if (catalogDetail != null) {
            PlaybackController.getInstance().subscribeListener(this);
            resourceId = catalogDetail.getId();
            netCourseManager = NetworkCourseProgress.getInstance(buildPageTag());
            refreshVideoList();
            initPlayer();
            uploadStudyRecord();
        } else {
            // Without a detail nothing is initialised, and the host is told to hide progress and
            // treat the video as finished.
            onLoadFailed();
        }
    }

    /**
     * 若是课程目录，加载所选中目录的内容
     */
    private void refreshVideoList() {
        // A standalone video has no tree, so currentVideo and videoList stay null and showMessage
        // builds the video from the detail.
        if (ListUtil.isEmpty(catalogItems)) {
            return;
        }
        loadCatalog();
    }

    private void initPlayer() {
        videoHeight = CApplication.getAppContext().getResources().getDimensionPixelSize(
                isVerticalScreen() ? R.dimen.dimen_420_750 : R.dimen.dimen_420_1920);
        playerConfig = new PlaybackPolicy();

        playerConfig.setLandscape(true);
        playerConfig.setVolume(videoHeight);
        playerConfig.setFullScreen(true);
        playerConfig.setShowTitle(isVerticalScreen());
        PlaybackController.getInstance().setMuted(true);

        // The top view is attached before init; layout and controls are applied after it, and
        // updateControls starts the trial loop and hands the URL to the presenter.
        initTopView();
        videoDisplayView.init(getActivity(), playerConfig);
        updateVideoLayout();
        updateControls();
    }

    private boolean isExternalUrl() {
        // True only for non-self-supported details whose URL passes WebVideoHelper's site check;
        // such videos are left unmuted.
        return catalogDetail != null
                && !catalogDetail.isSelfSupport()
                && WebVideoHelper.isBilibiliUrl(catalogDetail.getUrl());
    }

    private void updateControls() {
        // Only self-supported content starts the trial-limit loop.
        if (catalogDetail.isSelfSupport()) {
            handler.sendEmptyMessage(MSG_LOAD_PROGRESS);
        }
        // Looping is on whenever a catalog tree exists; updateTopView also reads it to show the
        // catalog button.
        playerConfig.setLooping(!ListUtil.isEmpty(catalogItems));
        // Videos from the external site play with sound, and all others are muted.
        playerConfig.setMuted(!isExternalUrl());
        PlaybackController.getInstance().notifyState(
                catalogDetail.isCollected() ? 41 : 42);
        // Hands the self-support flag and the detail's URL to the presenter.
        presenter.playVideo(catalogDetail.isSelfSupport(), catalogDetail.getUrl());
    }

    private void initTopView() {
        topView = new PlayerTopView(getContext());
        if (isFromStudyManifest) { //从学习清单进入时隐藏收藏按钮
            topView.setCollectIconVisible(false);
        } else {
            ImageView collectImage = topView.getCollectIcon();
            collectImage.setImageResource(R.drawable.selector_video_add_collect);
            // The tap is forwarded to collectListener only if one was set.
            collectImage.setOnClickListener(view -> {
                if (collectListener != null) {
                    collectListener.onAction();
                }
            });
        }
        videoDisplayView.setTopView(topView);

        // The share label is always made visible, whatever the entry point.
        View shareText = topView.findViewById(R.id.share_text);
        shareText.setVisibility(View.VISIBLE);
    }

    private void handlePlaybackEnd() {
        // When playback ends in fullscreen, the player only leaves fullscreen; outside fullscreen
        // the page closes unless the evaluation dialog was shown.
        if (isStudyStarted) {
            isStudyStarted = false;
            updateFullscreen();
        } else if (!checkEvaluation()) {
            // Saves progress at the final position and returns that position to the caller with
            // result code 3002 before finishing.
            videoDisplayView.getCurrentSecond(ret -> {
                saveProgress(ret);
                Intent intent = new Intent();
                intent.putExtra("study_record_video_end_time", ret);
                // The callback may arrive after the fragment detached, so the activity is checked
                // first.
                if (getActivity() != null) {
                    getActivity().setResult(3002, intent);
                    getActivity().finish();
                }
            });
        }

    }

    private void loadCatalog() {
        // Loads the tree into the progress store, then looks up currentVideo by resourceId and
        // takes the flat list that previous and next walk through.
        netCourseManager.loadCatalog(CatalogTreeManager.getInstance().getDetail());
        currentVideo = netCourseManager.getVideo(resourceId);
        videoList = netCourseManager.getAllVideos();

        // If resourceId is not a catalog video, currentVideo stays null and the buttons keep their
        // layout images.
        if (currentVideo != null) {
            int position = videoList.indexOf(currentVideo);
            // Greys the previous button for the first video and the next button for the last; with
            // only one video both are greyed.
            if (position == 0) {
                videoPrevious.setImageResource(R.drawable.ic_player_previous_gray);
            }

            if (position == videoList.size() - 1) {
                videoNext.setImageResource(R.drawable.ic_player_next_gray);
            }
        }
    }

    /**
     * 目录详情为空时的处理
     */
    private void onLoadFailed() {
        notifyListenerHide();
        if (listener != null) {
            listener.onVideoFinished();
        }
    }

    /**
     * 根据偏移量切换视频
     *
     * @param offset 偏移量
     */
    private void switchVideoByOffset(int offset) {
        // Does nothing for a standalone video or when no current video was found.
        if (!ListUtil.isEmpty(videoList) && currentVideo != null) {
            // Example: the current video at index 2 of 5 with offset 1 gives 3, which is played;
            // at index 4 it gives 5, which shows the last-catalog toast instead.
            int index = videoList.indexOf(currentVideo) + offset;
            if (index < 0) {
                ToastUtil.toast(getContext(), getString(R.string.toast_first_catalog));
            } else if (index > videoList.size() - 1) {
                ToastUtil.toast(getContext(), getString(R.string.toast_last_catalog));
            } else {
                playVideoAt(videoList.get(index), index);
            }
        }
    }

    /**
     * 播放指定资源
     *
     * @param video 目录中的视频
     * @param index 视频在列表中的索引，用于判断是否第一个和最后一个
     */
    private void playVideoAt(NetworkCourseResTree.Video video, int index) {
        //刷新当前catalogDetail
        catalogDetail.setId(video.getId());
        // Copies the new video's fields into the detail object in place; fields not copied here,
        // such as the collect flag and categories, keep the previous video's values.
        catalogDetail.setName(video.getName());
        catalogDetail.setCoverImg(video.getCoverImg());
        catalogDetail.setCreatedTime(video.getCreatedTime());
        catalogDetail.setPurchasable(video.getPurchasable());
        catalogDetail.setTags(video.getTags());
        catalogDetail.setUrl(video.getUrl());
        catalogDetail.setDescription(video.getDescription());

        if (videoChangeListener != null) {
            videoChangeListener.onResult(video.getId());
        }
        //刷新当前资源id
        resourceId = catalogDetail.getId();
        // Both images are reset on every switch, so a greyed button returns to its selector when
        // leaving an end of the list; an index of -1 from indexOf also greys previous.
        videoPrevious.setImageResource(index > 0
                ? R.drawable.selector_player_previous
                : R.drawable.ic_player_previous_gray);
        videoNext.setImageResource(index < videoList.size() - 1
                ? R.drawable.selector_player_next
                : R.drawable.ic_player_next_gray);
        // The position is read while currentVideo is still the old one, so the upload and
        // saveProgress apply to the video being left; only then does the new video become current,
        // its detail get requested and its study record get registered.
        videoDisplayView.getCurrentSecond(ret -> {

            ServiceManager.getService(StudyRecordManager.class).uploadRecord(ret);
            saveProgress(ret);

            currentVideo = video;
            presenter.loadCatalog(resourceId);
            uploadStudyRecord();

        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists, so a null player returns early.
        if (videoDisplayView == null) {
            return;
        }
        // Visible pages play and hidden pages pause, unless the trial has ended.
        if (isVisibleToUser) {
            if (isEvaluationShown) { //试看结束后不自动播放
                return;
            }
            videoDisplayView.play();
        } else {
            videoDisplayView.pausePlayback();
        }
    }

    /**
     * 播放current指定的视频
     */
    private void playVideo(NetworkCourseResTree.Video current) {
        currentVideo = current;
        // The store holds seconds and the player takes milliseconds: a stored 95 starts at 95,000,
        // and zero or a negative value starts at 0.
        long position = netCourseManager.getResumePosition(currentVideo);
        playerConfig.setPosition(position > 0 ? position * 1000 : 0);
        // Only the external-site video plays with sound, as in updateControls.
        playerConfig.setMuted(!currentVideo.isBilibili());
        videoDisplayView.playVideo(currentVideo.getUrl(), currentVideo.getName());
        updateTopView();
    }

    @Override
    public void showTaskCatalog(CatalogDetailResponse catalogDetailResponse) {
        // Replacing the detail reruns updateControls, which restarts trial polling, resets player
        // options and hands the URL to the presenter; it also hides the pay tips.
        setCatalogDetail(catalogDetailResponse);
        notifyListenerHide();
        PlaybackController.getInstance().notifyState(
                catalogDetail.isCollected() ? 41 : 42);
        if (listener != null) {
            listener.onCatalogLoaded(catalogDetailResponse);
        }
    }

    /**
     * 设置目录详情，用以设置视频相关内容
     *
     * @param catalogDetail 目录详情
     */
    public void setCatalogDetail(CatalogDetailResponse catalogDetail) {
        this.catalogDetail = catalogDetail;
        updateControls();
        payTipsContainer.setVisibility(View.GONE);
    }

    /**
     * 通知监听者隐藏进度条
     */
    private void notifyListenerHide() {
        if (listener != null) {
            listener.onProgressVisibilityChanged(View.GONE);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // State changes are ignored once the player is gone, and, but for the pause request, while
        // the page is paused.
        if (videoDisplayView == null || videoDisplayView.isDestroyed() || (isPaused() && state != 71)) {
            return;
        }
        switch (state) {
            case 2: //进入全屏
                // Entering fullscreen also shows previous and next, because updateFullscreen
                // broadcasts state 38 back to this listener.
                isStudyStarted = true;
                updateFullscreen();
                break;
            case 71: //暂停播放
                if (isPaused() && videoDisplayView.isPlaying()) {
                    videoDisplayView.pausePlayback();
                    // As in onPause, so onResume plays it again.
                    isPausedByUser = true;
                }
                break;
            case 39: //隐藏前后切换按钮
                setNavigationVisible(false);
                break;
            case 38: //显示前后切换按钮
                // The buttons show only in fullscreen; a 38 received at any other time is ignored.
                if (isStudyStarted) {
                    setNavigationVisible(true);
                }
                break;
            case 41: //添加收藏
                // Only catalogDetail's flag changes here.
                catalogDetail.setCollected(true);
                break;
            case 42: //取消收藏
                catalogDetail.setCollected(false);
                break;
            case 37: //播放结束
                handlePlaybackEnd();
                break;
            case 33: //刷新视图
                if (listener != null) {
                    listener.onRequestRefresh();
                }
                break;
            // Marks the current video in the catalog list and shows the progress view; it needs
            // createItemClickListener to have stored the adapter first.
            case 36:
                refreshCurrentCatalogName();
                break;
            case 70:
                // Guests may see the evaluation dialog, and the saved position of the current
                // video is cleared.
                if (EvaluationHelper.isGuestUser()) {
                    EvaluationHelper.showEvaluationDialog(getContext());
                }
                if (currentVideo != null) {
                    netCourseManager.resetProgress(currentVideo.getId());
                }
            default:
                break;
        }
    }

    /**
     * 根据播放器当前播放时间，记录视频进度
     */
    private void saveProgress(long progress) {
        // Nothing is recorded for a standalone video until showMessage has created currentVideo.
        if (currentVideo == null) {
            return;
        }
        // A positive second count is stored; zero clears the saved position only if the player is
        // ready, so a read from an unloaded player keeps the old position.
        if (progress > 0) {
            netCourseManager.recordProgress(currentVideo, progress);
        } else if (videoDisplayView != null && videoDisplayView.isReady()) {
            netCourseManager.resetProgress(currentVideo.getId());
        }
    }

    /**
     * 根据当前状态刷新顶部栏
     */
    private void updateTopView() {
        // The collect icon shows only outside fullscreen and never for study-manifest entries; the
        // video name shows only in fullscreen.
        if (topView != null) {
            if (isFromStudyManifest) { //从学习清单进入时隐藏收藏按钮
                topView.setCollectIconVisible(false);
            } else {
                topView.setCollectIconVisible(!isStudyStarted);
            }
            topView.setVideoNameVisible(isStudyStarted);
            //列表播放模式下全屏时显示目录按钮
            topView.setCatalogIconBtnVisible(playerConfig.isLooping() && isStudyStarted);
        }
        //竖屏视频全屏时显示倍速按钮
        videoDisplayView.setTopSpeedButtonVisiable(isVerticalScreen() && isStudyStarted);
    }

    /**
     * 更新播放器全屏样式
     */
    private void updateFullscreen() {
        // Steps in order: pause flag, host callback, state 38 or 39 (which this fragment handles
        // itself), hide progress, state 7, then resize and refresh the top bar.
        PlaybackController.getInstance().setPaused(isStudyStarted);
        if (listener != null) {
            listener.onPlayStateChanged(isStudyStarted);
        }
        PlaybackController.getInstance().notifyState(isStudyStarted ? 38 : 39);
        notifyListenerHide();
        PlaybackController.getInstance().notifyState(7);
        updateVideoLayout();
        updateTopView();
    }

    private void updateVideoLayout() {
        ViewGroup.LayoutParams videoParams = videoDisplayView.getLayoutParams();
        videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Width always fills the parent; height fills it in fullscreen and uses videoHeight
        // otherwise.
        videoParams.height = isStudyStarted ? ViewGroup.LayoutParams.MATCH_PARENT : videoHeight;
        videoDisplayView.requestLayout();
    }

    //显示隐藏上一个下一个按钮
    private void setNavigationVisible(boolean show) {
        // Only catalog playback has previous and next; for a standalone video the buttons are left
        // as they are.
        if (!ListUtil.isEmpty(catalogItems)) {
            videoPrevious.setVisibility(show ? View.VISIBLE : View.GONE);
            videoNext.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 刷新目录中当前视频
     */
    private void refreshCurrentCatalogName() {
        // Uses resourceId, which playVideoAt updates, to mark the playing item.
        catalogAdapter.setCurrentVideoId(resourceId);
        catalogAdapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onProgressVisibilityChanged(View.VISIBLE);
        }
    }

    /**
     * 保存目录适配器，并返回目录项点击监听
     *
     * @param adapter 目录适配器
     * @return 目录item点击事件监听器
     */
    public OnTreeClickListener<NetworkCourseResTree> createItemClickListener(CourseTreeAdapter2 adapter) {
        // The adapter stored here is what refreshCurrentCatalogName later updates.
        this.catalogAdapter = adapter;
        return (view, node) -> {
            // Folders expand or collapse; leaves play only when their type is 1, and a tap on the
            // video already playing shows a toast instead.
            if (node.getData().isFolder()) {
                adapter.toggleExpand(view, node);
            } else {
                NetworkCourseResTree data = node.getData();
                NetworkCourseResTree.Video video = data.getVideo();
                if (data.getType() == 1) {
                    if (resourceId.equals(video.getId())) {
                        ToastUtil.toast(getContext(), getString(R.string.menu_catalog_expired));
                    } else {
                        // The index comes from videoList, so the previous and next images match
                        // the chosen video's position.
                        playVideoAt(data.getVideo(), videoList.indexOf(data.getVideo()));
                    }
                } else {
                    ToastUtil.toast(getContext(), getString(R.string.only_support_video));
                }
            }
        };
    }

    private String buildPageTag() {
        // Progress is kept per course for course-introduction entries and per resource otherwise,
        // for example courseDiscoverVideo_ plus the courseId argument.
        return isCourseIntroduction
                ? "courseDiscoverVideo_" + getArguments().getString("courseId")
                : "singleDiscoverVideo_" + resourceId;
    }
}
