/*
 * Wraps the shared player view for live streams. playLiveVideo shows the loading view, hides the
 * error panel and hands the address to the video view. Completion or a player error is passed back
 * through the activity's getLiveStatus. The activity answers with livingFinishAction or
 * livingException, which show the error panel with its text. Tapping the video toggles the title
 * bar and refresh button, and a delayed HIDE_MSG hides them again after five seconds.
 */
package elearning.qsxt.train.course.video.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrario.libcommon.netbroadcast.NetReceiver;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.train.course.video.activity.VideoActivity;

import io.vov.vitamio.MediaPlayer;

public class LiveMediaPlayerView extends BasicMediaPlayerView {

    private static final int HIDE_MSG = 0; // 控制面板自动隐藏的标志位
    private String url; // 直播视频地址

    private RelativeLayout mErrorView; // 直播错误提示
    private RelativeLayout mRefreshContainer; // 刷新按钮容器
    private TextView mErrorContent; // 直播错误内容
    private String name;

    protected ImageButton mRefresh; // 刷新按钮
    protected ImageButton mFullScreenButton; // 全屏按钮


    /**
     * Only HIDE_MSG is handled. Any other message code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case HIDE_MSG:
                    hideIcon();
                    break;
            }
        }
    };

    public LiveMediaPlayerView(VideoActivity activity) {
        super(activity);
        // initEvent dereferences mRefresh, mFullScreenButton and mLiveVideoView, so they must
        // already be set when the super constructor returns.
        initEvent();
    }

    /**
     * 初始化每个图标的控件
     */
    @Override
    protected void initView() {
        super.initView();
        mRefreshContainer = (RelativeLayout) findViewById(R.id.refresh_container);
        mRefresh = (ImageButton) findViewById(R.id.mediacontroller_refresh);
        mFullScreenButton = (ImageButton) findViewById(R.id.mediacontroller_full_screen);

        mErrorView = (RelativeLayout) findViewById(R.id.error_container);
        mErrorContent = (TextView) findViewById(R.id.error_content);
    }

    /**
     * 绑定事件
     */
    private void initEvent() {
        mRefresh.setOnClickListener(this);
        mFullScreenButton.setOnClickListener(this);
        mLiveVideoView.setOnClickListener(this);
    }

    /**
     * 设置视频地址，准备播放
     *
     * @param uri 直播视频地址
     */
    public void setData(String uri) {
        // A null or empty address leaves the video view untouched. Nothing new is prepared and the
        // loading view stays up.
        if (!TextUtils.isEmpty(uri)) {
            mVideoView.setVideoPath(uri);
            mVideoView.requestFocus();
        }
    }

    /**
     * 播放直播视频
     *
     * @param url 视频地址
     */
    public void playLiveVideo(String url, String name) {
        showLoadingView();
        mVideoView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        // The address is kept so refreshAction can restart the same stream later.
        this.url = url;
        this.name = name;
        mTitle.setText(name);
        setData(url);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.live_player_view;
    }

    /**
     * 根据是否准备完成，显示刷新按钮
     */
    private void showIcon() {
        // Removing the pending message first restarts the 5000 ms countdown instead of letting an
        // earlier one hide the icons early.
        mHandler.removeMessages(HIDE_MSG);
        // The refresh button appears only once the stream is prepared. Before that, only the title
        // bar is shown.
        mRefreshContainer.setVisibility(isPrepared ? View.VISIBLE : View.GONE);
        mTitleBar.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(HIDE_MSG, 5000);
    }

    /**
     * 隐藏刷新按钮
     */
    private void hideIcon() {
        mHandler.removeMessages(HIDE_MSG);
        mRefreshContainer.setVisibility(View.GONE);
        mTitleBar.setVisibility(View.GONE);
    }

    /**
     * 刷新按钮
     */
    private void refreshAction() {
        // With no network, only a toast is shown and the player state is left as it is.
        if (NetReceiver.isNetworkError(activity)) {
            Toast.makeText(activity, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // A visible error panel means the stream ended or failed, so the status is asked for again
        // rather than restarting. Otherwise a restart happens only when the activity reports it is
        // not already loading.
        if (mErrorView.getVisibility() == View.VISIBLE) {
            activity.getLiveStatus();
        } else if (!activity.isLoading()) {
            showLoadingView();
            // The current session is stopped before the same address is set again.
            mVideoView.stopPlayback();
            setData(url);
        }

    }

    @Override
    public void changeSceenAction() {
        super.changeSceenAction();
        mRefreshContainer.setVisibility(View.GONE);
    }

    /**
     * 直播完成动作
     */
    public void livingFinishAction() {
        hideLoadingView();
        // stop here also hides the title bar and refresh button (see the stop override below).
        stop();
        mErrorView.setVisibility(View.VISIBLE);
        mErrorContent.setText("直播已结束");
    }

    /**
     * 播放出现异常的操作
     */
    public void livingException(String errorInfo) {
        hideLoadingView();
        mErrorView.setVisibility(View.VISIBLE);
        mErrorContent.setText(errorInfo);
        mVideoView.stopPlayback();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mRefresh) {
            refreshAction();
        } else if (view == mFullScreenButton) {
            changeScreen();
        } else if (view == mLiveVideoView) {
            // The title bar's visibility serves as the toggle state for both the title bar and the
            // refresh container.
            if (mTitleBar.getVisibility() == View.VISIBLE) {
                hideIcon();
            } else {
                showIcon();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion does not stop the view. The activity's status check decides what follows.
        activity.getLiveStatus();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.getLiveStatus();
        // Returning true reports the error as handled to the player.
        return true;
    }

    @Override
    public void stop() {
        super.stop();
        hideIcon();
        // TODO 是否要stopPlayback
    }
}
