/*
 * Plays a live stream and swaps between the video and a full-screen status panel as playback
 * fails, the network changes or the server reports the live's status. Playback starts from
 * initView and again on resume through loadVideo, which reads the id, url and name from the
 * arguments once. Player errors call requestLiveStatus, whose response arrives on the main thread
 * and goes to checkLiveStatus; a status that is neither live nor finished shows the disconnected
 * panel and polls again after 2000 ms. showState is the one writer of state, which onResume and
 * callbackNetStatus read to decide whether to reload.
 */
package elearning.qsxt.qiniu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.netbroadcast.NetObsover;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.thread.ThreadProvider;
import com.obrario.libcommon.thread.WorkerTask;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import edu.zalteno.qsxt.R;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.LiveStatusRequest;
import elearning.qsxt.utils.LocalCacheUtils;

/**
 * Acts as its own network observer, registered in onCreate, and as the player's completion, error
 * and info listener, set in initView; the observer is removed in release, which back calls.
 */
public class PlayLiveFragment extends BaseFragment implements NetObsover, PLOnCompletionListener, PLOnErrorListener, PLOnInfoListener, PLOnPreparedListener {

    @BindView(R.id.parent_view)
    RelativeLayout mVideoViewParent;

    @BindView(R.id.title_container)
    RelativeLayout mTitleContainer;

    @BindView(R.id.back_icon)
    ImageView mBack;

    @BindView(R.id.name)
    TextView mVideoName;

    @BindView(R.id.error_container)
    LinearLayout mErrorContainer;

    @BindView(R.id.icon)
    ImageView mErrorIcon;

    @BindView(R.id.error_content)
    TextView mErrorText;

    @BindView(R.id.btn)
    TextView mErrorBtn;

    @BindView(R.id.video_loading_container)
    LinearLayout mLoadingContainer;

    @BindView(R.id.video_view)
    PLVideoTextureView mVideoView;

    @BindView(R.id.coverView)
    public ImageView mCoverViewr;


    /**
     * 播放状态
     */
    private PlayState state = PlayState.NETERROR;
    /**
     * Empty until loadVideo copies it from the arguments; once set, later loadVideo calls reuse it
     * without reading the arguments again.
     */
    private String videoUrl;
    private String videoName;
    /**
     * Taken in initView from the cached course detail request and sent with every status request.
     */
    private int schoolId;
    /**
     * Read from the "videoId" argument, 0 if that key is absent, and sent as a string in the
     * status request.
     */
    private int videoId;
    /**
     * Last status from the server, 0 until a response arrives; checkLiveStatus treats 1 as playing
     * and 3, 4 and 5 as finished.
     */
    private int liveStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists; callbackNetStatus guards with getActivity and the
        // panel's visibility.
        NetReceiver.registerObsover(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // END and UNEXIST are final, so returning to the screen after the live ended or vanished
        // does not restart playback.
        if (state != PlayState.END && state != PlayState.UNEXIST && !TextUtils.isEmpty(videoUrl)) {
            loadVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses; onResume restarts through loadVideo, which sets the path again.
        mVideoView.pause();
    }

    protected void initView() {
        schoolId = LocalCacheUtils.getCourseDetailRequest().getSchoolId();
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 30 * 1000);
        mVideoView.setAVOptions(options);

        // Set some listeners
        mVideoView.setCoverView(mCoverViewr);
        // Shown before the first start so the buffering indicator is visible at once; the player
        // then toggles it.
        mLoadingContainer.setVisibility(View.VISIBLE);
        mVideoView.setBufferingIndicator(mLoadingContainer);
        mVideoView.setDisplayAspectRatio(2);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnInfoListener(this);
        // Tapping the video area flips the title bar between VISIBLE and GONE.
        mVideoViewParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitleContainer.setVisibility(mTitleContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        // The first playback attempt, so the arguments must be set before the view is created.
        loadVideo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_play_live_view;
    }

    /**
     * Loads the url and name from the arguments only while videoUrl is empty, then sets the title,
     * the path and starts the player.
     */
    public void loadVideo() {
        if (TextUtils.isEmpty(videoUrl)) {
            if (getArguments() != null) {
                videoId = getArguments().getInt("videoId");
                videoUrl = getArguments().getString("videoUrl");
                videoName = getArguments().getString("videoName");
            }
        }
        // With no url, nothing starts and no panel is shown, so the loading indicator stays up.
        if (!TextUtils.isEmpty(videoUrl)) {
            mVideoName.setText(videoName);
            // Set the video path
            mVideoView.setVideoPath(videoUrl);
            // Let's Go!
            mVideoView.requestFocus();
            mVideoView.start();
        }
    }

    /**
     * Asks the server for this live's status on the chosen io scheduler and handles the answer on
     * the chosen main-thread scheduler.
     */
    public void requestLiveStatus() {
        LiveStatusRequest request = new LiveStatusRequest();
        request.setSchoolId(schoolId);
        request.setLiveLessonId(String.valueOf(videoId));
        InstanceCache.getInstance(ElearningRemoteApi.class).getLiveStatus(request).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        // The raw Consumer delivers an Object that is cast here; a null result,
                        // null data or a failed call all end in showLoadError.
                        JsonResult<Integer> result = (JsonResult<Integer>) o;
                        if (result != null) {
                            // the live no longer exists
                            if (result.getHr() == -2147475455) {
                                showState(PlayState.UNEXIST);
                            } else if (result.getData() != null) {
                                liveStatus = result.getData();
                                checkLiveStatus();
                            } else {
                                showLoadError();
                            }
                        } else {
                            showLoadError();
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object throwable) {
                        showLoadError();
                    }
                });
    }

    /**
     * Network is checked first, so an offline device shows NETERROR even for a finished live; e.g.
     * status 2 shows the ARP panel and asks again after 2000 ms.
     */
    protected void checkLiveStatus() {
        if (NetReceiver.isNetworkError(getActivity())) {
            showState(PlayState.NETERROR);
        } else if (isFinishedStatus()) {
            showEnd();
        } else if (liveStatus == 1) {
            mErrorContainer.setVisibility(View.GONE);
            loadVideo();
        } else {
            showDisconnected();
            // Each poll's response comes back here, so polling repeats until the status turns 1 or
            // finished, the live is missing, a request fails, or a poll is skipped.
            scheduleStatusPolling();
        }
    }

    private boolean isFinishedStatus() {
        return liveStatus == 3 || liveStatus == 4 || liveStatus == 5;
    }

    /**
     * Tells an offline device apart from other failures; the NORMAL panel hides its button.
     */
    protected void showLoadError() {
        if (NetReceiver.isNetworkError(getActivity())) {
            showState(PlayState.NETERROR);
        } else {
            showState(PlayState.NORMAL);
        }
    }

    private void scheduleStatusPolling() {
        ThreadProvider.getInstance().scheduleTask("getLiveStatus_delay_2m", new WorkerTask() {
            @Override
            public void run() {
                // Skipped when isPaused() is true, which ends the polling chain; after resume,
                // status checks start again only from player errors.
                if (!(isPaused())) {
                    requestLiveStatus();
                }
            }
        }, 2000L);
    }

    @Override
    public void onCompletion() {

    }

    /**
     * With the view destroyed, returns true without touching views. Codes -3 and -2 return false:
     * offline shows NETERROR and hides loading, online keeps loading visible and asks the server.
     * Any other code asks the server and returns true.
     */
    @Override
    public boolean onError(int errorCode) {
        if (isViewDestroyed) {
            return true;
        }
        boolean errorData = errorCode == -3 || errorCode == -2;
        if (errorData) {
            if (NetReceiver.isNetworkError(getActivity())) {
                showState(PlayState.NETERROR);
                mLoadingContainer.setVisibility(View.GONE);
            } else {
                mLoadingContainer.setVisibility(View.VISIBLE);
                requestLiveStatus();
            }
            return false;
        }
        requestLiveStatus();
        return true;
    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onPrepared(int i) {

    }

    /**
     * newStatus is ignored; reloads only when the network is back and the visible panel is
     * NETERROR. The initial NETERROR state has no visible panel, so it triggers no reload.
     */
    @Override
    public void callbackNetStatus(int newStatus) {
        if (getActivity() != null && !NetReceiver.isNetworkError(getActivity())) {
            if (state == PlayState.NETERROR && mErrorContainer.getVisibility() == View.VISIBLE) {
                mErrorContainer.setVisibility(View.GONE);
                loadVideo();
            }
        }
    }

    public void showEnd() {
        showState(PlayState.END);
    }

    public void showDisconnected() {
        showState(PlayState.ARP);
    }

    public enum PlayState {
        /**
         * 普通错误
         */
        NORMAL,
        /**
         * 当前无网络
         */
        NETERROR,
        /**
         * 直播结束
         */
        END,
        /**
         * 主播掉线
         */
        ARP,
        /**
         * 视频不存在
         */
        UNEXIST,
    }

    /**
     * Records state before changing views, hides loading and shows the panel and icon. END and
     * UNEXIST also stop playback, which is why onResume leaves them alone; ARP and NORMAL hide the
     * button.
     */
    private void showState(PlayState state) {
        this.state = state;
        mLoadingContainer.setVisibility(View.GONE);
        mErrorContainer.setVisibility(View.VISIBLE);
        mErrorIcon.setVisibility(View.VISIBLE);
        switch (state) {
            case NETERROR:
                mErrorIcon.setImageResource(R.drawable.living_error);
                mErrorText.setText("您无法连接到网络！推荐您重新检查网络设置");
                mErrorBtn.setText("返回");
                mErrorBtn.setVisibility(View.VISIBLE);
                break;
            case END:
                mErrorIcon.setImageResource(R.drawable.living_end);
                mErrorText.setText("直播已经结束啦~");
                mErrorBtn.setText("返回首页");
                mErrorBtn.setVisibility(View.VISIBLE);
                mVideoView.stopPlayback();
                break;
            case ARP:
                mErrorIcon.setImageResource(R.drawable.living_error);
                mErrorText.setText("老师好像掉线了，请稍等一会~");
                mErrorBtn.setVisibility(View.GONE);
                break;
            case NORMAL:
                mErrorIcon.setImageResource(R.drawable.living_error);
                mErrorText.setText("播放出错了，请稍后重试~");
                mErrorBtn.setVisibility(View.GONE);
                break;
            case UNEXIST:
                mErrorIcon.setImageResource(R.drawable.living_error);
                mErrorText.setText("当前直播已不存在！");
                mErrorBtn.setText("返回");
                mErrorBtn.setVisibility(View.VISIBLE);
                mVideoView.stopPlayback();
                break;
        }
    }

    /**
     * Bound to both the back icon and the error button; finishes the activity, then releases.
     */
    @OnClick({R.id.back_icon, R.id.btn})
    public void back() {
        getActivity().finish();
        release();
    }

    /**
     * Unregisters the observer and stops playback unless liveStatus is finished; when
     * checkLiveStatus reached showEnd, playback was already stopped there.
     */
    public void release() {
        NetReceiver.unregisterObsover(this);
        if (!isFinishedStatus() && mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    /**
     * False until a response with status 1 arrives.
     */
    public boolean isLiveNow() {
        return liveStatus == 1;
    }

}
