/*
 * Drives an audio player screen whose playback runs in a bound MediaService, while AudioPresenter
 * owns the tab list, the visible item list and the play mode. onCreate binds the service and
 * onServiceConnected stores the binder, so every path that uses mediaBinder has to cope with it
 * still being null. User taps reach the binder (select, next, previous, toggle) or the presenter
 * (tab, play mode). The service reports back through Intents that handleStatusIntent turns into
 * label, icon and seek bar updates. While playing, a self-reposting Runnable on the shared Handler
 * moves the seek bar once a second.
 */
package elearning.qsxt.course.boutique.teachercert.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.RecommendRequest;
import elearning.bean.response.CourseVideoResponse;
import com.obrario.libcommon.R;
import elearning.qsxt.common.utils.DownloadHelper;
import elearning.qsxt.course.boutique.qsdx.fragment.MvpFragment;
import elearning.qsxt.course.boutique.teachercert.bll.MediaService;
import elearning.qsxt.course.boutique.teachercert.bll.StudyRecordManager;
import elearning.qsxt.course.boutique.teachercert.presenter.AudioPresenter;
import elearning.qsxt.course.adapter3.CourseChapterAdapter;
import elearning.qsxt.course.adapter3.CourseVideoAdapter;
import elearning.qsxt.course.contract2.ListPresenter;
import elearning.qsxt.course.contract2.ListView2;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.mine.download.CourseVideoHistoryManager;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.misc.UiUtil;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import com.obrario.libbase.bll.ServiceManager;

public class AudioFragment extends MvpFragment<ListView2, AudioPresenter> implements ListView2 {
    /**
     * Null until onServiceConnected runs; onDestroy releases it and unbinds.
     */
    private MediaService.AudioBinder mediaBinder;
    private CourseVideoAdapter chapterAdapter;
    private CourseChapterAdapter menuAdapter;
    /**
     * Tied to the looper of the thread that creates the fragment; it only carries progressUpdater.
     */
    private final Handler handler = new Handler();
    /**
     * Read in initViews from the arguments, defaulting to true, and passed to both the video
     * adapter and loadRecommend.
     */
    private boolean isTrail;

    LinearLayout audioBgView;
    CardView cardView;
    ImageView playStyle;
    TextView playStatus;
    TextView name;
    TextView curTime;
    TextView totalTime;
    ImageView play;
    ImageView playPrevious;
    ImageView playNext;
    SeekBar mSeekBar;
    LinearLayout audioMenuContainer;
    RecyclerView menuRecyclerView;
    RecyclerView chapterRecyclerView;
    RelativeLayout mContainer;
    ImageView audioMenu;
    private ErrorMsgComponent errorMsgComponent;


    private void initPlayStyle() {
        playStyle.setImageResource(presenter.getPlayModeButton().getId());
    }

    private void bindListeners() {
        /**点击菜单切换列表**/
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter shows presenter.getTabs(), so the tapped position indexes that same
                // list to get the tab id.
                presenter.selectTab(presenter.getTabs().get(position).getId());
            }
        });
        chapterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CourseVideoResponse courseVideo = presenter.getVisibleVideos().get(position);
                // An item with no URL stops here with a toast, before either the download or the
                // play branch runs.
                if (TextUtils.isEmpty(courseVideo.getUrl())) {
                    showToast(getString(R.string.hint_video_not_uploaded));
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_download:
                        // Only a download in a stopped state is started; a running or finished one
                        // ignores the tap. The item is recorded in the history before the download
                        // resumes.
                        if (UiUtil.isStoppedState(chapterAdapter.getDownloadState(courseVideo))) {
                            if (!UiUtil.checkNetworkAllowed(getActivity(), true)) {
                                return;
                            }
                            ServiceManager.getService(CourseVideoHistoryManager.class).recordCourseVideo(courseVideo);
                            chapterAdapter.resumeDownload(courseVideo);
                        }
                        break;
                    case R.id.iv_delete:
                        // Offline, only an item whose download has FINISHED gets past this check,
                        // since only a local file can play without a network.
                        if (NetReceiver.isNetworkError(getActivity())) {
                            if (chapterAdapter.getDownloadState(courseVideo) != DownloadIndicator.INDICATOR_STATE.FINISHED) {
                                ToastUtil.toast(getActivity(), getString(R.string.hint_prompt_no_net));
                                return;
                            }
                        }
                        courseVideo.setNew(false);
                        if (!courseVideo.isCanPlay()) {
                            ToastUtil.toast(getActivity(), getString(R.string.hint_no_free_resource));
                            return;
                        }
                        // Plays by position in the visible list, which is the same list the binder
                        // navigates after showList.
                        if (mediaBinder != null) {
                            mediaBinder.selectItem(position);
                        }
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on user drags and on programmatic setProgress calls, so the elapsed-time
                // label follows the progress updater as well.
                curTime.setText(DateUtil.transSecond2Minute(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaBinder != null) {
                    MediaPlayer player = mediaBinder.getPlayer();
                    // A seek happens only while the player is playing and only to a point before
                    // its duration; dragging while paused changes the label but not the position.
                    if (player != null && player.isPlaying()) {
                        if (seekBar.getProgress() < player.getDuration()) {
                            player.seekTo(seekBar.getProgress());
                        }
                    }
                }
            }
        });

    }

    private void initViews() {
        /** 初始化导航栏 **/
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        menuRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter holds the presenter's tab list, so showEmpty only needs notifyDataSetChanged
        // after the presenter changes it.
        menuAdapter = new CourseChapterAdapter( presenter.getTabs());
        menuRecyclerView.setAdapter(menuAdapter);

        /** 初始化视频列表 **/
        isTrail = getArguments().getBoolean("isTrail", true);
        // The adapter holds presenter.getVisibleVideos(), so click positions map onto the same
        // list that refreshPlayState and the binder use.
        chapterAdapter = new CourseVideoAdapter(getActivity(), R.layout.item_course_video,  presenter.getVisibleVideos(), this, isTrail);
        chapterRecyclerView.setAdapter(chapterAdapter);
        chapterRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        chapterRecyclerView.getAdapter().notifyDataSetChanged();

        /** 初始化错误提示控件 **/
        errorMsgComponent = new ErrorMsgComponent(getActivity(), mContainer);
    }

    private void skipToNext() {
        if (mediaBinder != null) {
            mediaBinder.next();
        }
    }

    private void skipToPrevious() {
        if (mediaBinder != null) {
            mediaBinder.previous();
        }
    }

    public void clickView(View v) {
        // The network check comes before every button here, so offline the play-mode switch is
        // blocked as well as next and previous.
        if (NetReceiver.isNetworkError(getActivity())) {
            ToastUtil.toast(getActivity(), getString(R.string.hint_prompt_no_net));
            return;// 无网络错误
        }
        switch (v.getId()) {
            case R.id.playPrevious:
                skipToPrevious();
                break;
            case R.id.playNext:
                skipToNext();
                break;
            case R.id.playStyle:
                // The mode is read back after presenter.switchToNextPlayMode(), so the icon and toast
                // show whatever value that call leaves.
                presenter.switchToNextPlayMode();
                //改变播放样式
                CourseTab courseTab = presenter.getPlayModeButton();
                // The icon id is taken from the same CourseTab lookup that supplies the toast
                // text.
                playStyle.setImageResource(presenter.getPlayModeButton().getId());
                ToastUtil.toast(getActivity(), courseTab.getName());
                // The reachable previous/next depends on the play mode, so the buttons are updated
                // after each mode change.
                updatePlayButtons();
                break;
            default:
        }
    }

    /**
     * An empty visible list shows a no-data message, worded one way for the recommend tab and
     * another way otherwise. A non-empty list hides that message and highlights the binder's
     * current item by id, flagged as playing only when the player exists and is playing.
     */
    private void refreshPlayState() {
        if (ListUtil.isEmpty(( presenter.getVisibleVideos()))) {
            errorMsgComponent.onNoData(getString(presenter.isRecommendTab() ? R.string.hint_temporary_no_video_resources : R.string.hint_no_resource));
        } else {
            errorMsgComponent.hideError();
            if (mediaBinder != null && mediaBinder.getCurrentItem() != null) {
                MediaPlayer player = mediaBinder.getPlayer();
                chapterAdapter.setHighlight(mediaBinder.getCurrentItem().getId(), player != null && player.isPlaying());
            }

        }
        // Runs on both branches, so the list redraws even when it is empty or the binder is not
        // yet connected.
        chapterAdapter.notifyDataSetChanged();
    }

    /**
     * Reads mediaBinder without a null check, so callers must run it only once the service is
     * connected. A button with no target is dimmed to half alpha and made unclickable instead of
     * hidden.
     */
    private void updatePlayButtons() {
        boolean hasNoNext = mediaBinder.hasNoNext();
        playNext.setAlpha(hasNoNext ? 0.5f : 1f);
        playNext.setClickable(!hasNoNext);

        boolean noPrevious = mediaBinder.hasNoPrevious();
        playPrevious.setAlpha(noPrevious ? 0.5f : 1f);
        playPrevious.setClickable(!noPrevious);
    }

    @Override
    public void showEmpty() {
        // Refreshes the play-mode icon and the tab row, because the presenter may have changed
        // both before reporting an empty result.
        playStyle.setImageResource(presenter.getPlayModeButton().getId());
        menuAdapter.notifyDataSetChanged();
        refreshPlayState();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getActivity(), MediaService.class);
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later in
        // onServiceConnected, not during this call.
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mediaBinder = (MediaService.AudioBinder) service;
            // StudyRecordManager gets the same binder, so it sees the same current item and player
            // as this screen.
            ServiceManager.getService(StudyRecordManager.class).setMediaService(mediaBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.savePlayState();
        // Stops the progress updater before the binder is released, so no further tick polls the
        // player after release.
        handler.removeCallbacks(progressUpdater);
        if (mediaBinder != null) {
            mediaBinder.release();
        }
        // Unbinds the connection that onCreate bound, using the same ServiceConnection instance.
        getActivity().unbindService(serviceConnection);
    }

    /**
     * Toggles the list panel together with its dimmed background and the card shadow. Only opening
     * the panel refreshes the list, so it shows the current highlight. Any exception here is
     * swallowed.
     */
    public void onMenuAction() {
        try {
            if (audioMenuContainer.getVisibility() == View.VISIBLE) {
                audioMenu.setImageResource(R.drawable.audio_list);
                audioMenuContainer.setVisibility(View.GONE);
                audioBgView.setVisibility(View.GONE);
                cardView.setCardElevation(0);
            } else {
                audioMenu.setImageResource(R.drawable.audio_list_checked);
                audioMenuContainer.setVisibility(View.VISIBLE);
                audioBgView.setVisibility(View.VISIBLE);
                cardView.setCardElevation(10);
                refreshPlayState();
            }
        } catch (Exception e) {

        }
    }

    public void playAudio() {
        try {
            if (mediaBinder != null) {
                CourseVideoResponse currentItem = mediaBinder.getCurrentItem();
                if (currentItem != null) {
                    if (NetReceiver.isNetworkError(getActivity())) {
                        // Same offline rule as in the list: without a network only a fully
                        // downloaded current item may start.
                        if (chapterAdapter.getDownloadState(currentItem) != DownloadIndicator.INDICATOR_STATE.FINISHED) {
                            ToastUtil.toast(getActivity(), R.string.hint_prompt_no_net);
                            return;
                        }
                    }
                    if (!currentItem.isCanPlay()) {
                        ToastUtil.toast(getActivity(), R.string.hint_no_free_resource);
                        return;
                    }
                    // With a current item that passes both checks, the binder decides whether this
                    // call plays or pauses it; nothing happens when no item is current.
                    mediaBinder.togglePlay(currentItem);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void showList() {
        if (mediaBinder != null) {
            // Handing over the presenter lets the binder step through the same visible list the
            // adapter shows; this happens only when the binder is already connected.
            mediaBinder.setPresenter(presenter);
        }
        refreshPlayState();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // initViews must run first because it creates the adapters that bindListeners attaches
        // listeners to.
        initViews();
        initPlayStyle();
        bindListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_course_audio;
    }

    @Override
    public void setPresenter(ListPresenter presenter) {

    }

    @Override
    protected void initView() {
        presenter =  new AudioPresenter();
    }



    public void loadRecommendList() {
        RecommendRequest request = new RecommendRequest();
        CourseDetailRequest courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        request.setSchoolId(courseDetailRequest.getSchoolId());
        request.setClassId(courseDetailRequest.getClassId());
        request.setCourseId(courseDetailRequest.getCourseId());
        // The request copies school, class and course ids from the locally cached course detail
        // request; the type value is passed as it stands.
        request.setType(2);
        presenter.loadRecommend(request, isTrail);
    }

    public void resumePlayback() {
        if (mediaBinder != null) {
            CourseVideoResponse item = mediaBinder.getCurrentItem();
            // Pauses only when the current item is not downloaded; a locally stored item keeps
            // playing.
            if (item != null && !DownloadHelper.getInstance().isDownloaded(item, false)) {
                mediaBinder.pause();
            }
        }
    }

    public void togglePlay() {
        if (mediaBinder != null) {
            mediaBinder.pause();
        }
    }

    public void showToast(String text) {
        ToastUtil.toast(getActivity(), text);
    }

    /**
     * Copies the player position into the seek bar and label, then reposts itself 1000 ms later.
     * START posts it, while PAUSE, FINISH, ERROR and onDestroy remove it, so the loop runs only
     * between those events.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int currentPosition = mediaBinder.getPlayer().getCurrentPosition();
            mSeekBar.setProgress(currentPosition);
            curTime.setText(DateUtil.transSecond2Minute(currentPosition));
            handler.postDelayed(progressUpdater, 1000);
        }
    };

    public void handleStatusIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // The status comes from the "updateAudioStatusEnum" extra; an intent with no extras or no
        // status is ignored.
        MediaService.AudioStatus audioStatus = (MediaService.AudioStatus) (extras != null ? extras.get("updateAudioStatusEnum") : null);
        if (audioStatus != null) {
            switch (audioStatus) {
                case START:
                    // A current item with no known duration takes it from the player, in
                    // milliseconds, for both the label and the seek bar maximum.
                    if (mediaBinder.getCurrentItem().getDuration()<=0) {
                        int duration = mediaBinder.getPlayer().getDuration();
                        totalTime.setText(DateUtil.transSecond2Minute(duration));
                        mSeekBar.setMax(duration);
                    }
                    playStatus.setText("正在播放");
                    play.setImageResource(R.drawable.audio_play_checked);
                    refreshPlayState();
                    handler.post(progressUpdater);
                    break;
                case PAUSE:
                    playStatus.setText("暂停中");
                    play.setImageResource(R.drawable.audio_play);
                    handler.removeCallbacks(progressUpdater);
                    refreshPlayState();
                    break;
                case FINISH:
                    playStatus.setText("");
                    mSeekBar.setProgress(0);
                    // The position is reset to zero before the icon changes, so a finished track
                    // shows 0 and not its last position.
                    curTime.setText(DateUtil.transSecond2Minute(0L));
                    play.setImageResource(R.drawable.audio_play);
                    refreshPlayState();
                    handler.removeCallbacks(progressUpdater);
                    break;
                case AUDIO:
                    CourseVideoResponse videoResponse = mediaBinder.getCurrentItem();
                    if (videoResponse!=null) {
                        name.setText(videoResponse.getChapterName());
                        if (videoResponse.getDuration()>0) {
                            totalTime.setText(DateUtil.transSecond2HMS(videoResponse.getDuration()));
                            // The item duration is in seconds and the seek bar works in player
                            // milliseconds, so 90 becomes a maximum of 90000.
                            mSeekBar.setMax(videoResponse.getDuration()*1000);
                        }
                        updatePlayButtons();
                    }
                    break;
                case ERROR:
                    // The displayed status text doubles as state: once the screen already shows
                    // the paused text, later errors do not toast again or reset the controls.
                    if (!"暂停中".equals(playStatus.getText().toString())) {
                        ToastUtil.toast(getActivity(), getString(R.string.hint_video_occurs_when_playing));
                        playStatus.setText("暂停中");
                        play.setImageResource(R.drawable.audio_play);
                        handler.removeCallbacks(progressUpdater);
                        refreshPlayState();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
