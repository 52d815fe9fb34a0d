/*
 * Plays a video URL from the intent with a Vitamio-based BasicMediaPlayer, resuming from the
 * position saved under the same key that LocalVideoPlayer uses. prepare rewrites the local-host
 * URL to an "http:/" form, passes it through Encode, sets it as the data source and shows a
 * loading view. onPrepared seeks to the saved position and starts a one-second save loop, which
 * onPause stops and onResume restarts after a seek. An error shows a retry toast and finishes, and
 * finish always saves the study record.
 */
package elearning.qsxt.utils.player.streammediaplayer;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import elearning.common.utils.cache.KeyUtil;
import elearning.common.utils.util.Encode;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import elearning.qsxt.utils.player.streammediaplayer.util.TimerUtil;
import com.obrario.libcommon.utils.LogUtil;
import elearning.qsxt.utils.view.loadingview.LoadingViewManager;

import io.vov.vitamio.MediaPlayer;

public class OnlinePlayer extends BasicMediaPlayer {
    private static final String TAG = "OnlinePlayer";
    private String url;
    private String sourceId;

    private boolean isPrepared;

    @Override
    protected void prepare() {
        url = getUrl();
        sourceId = getIntent().getStringExtra("videoId");
        setData(url);
        showLoadingView("请稍等...");
    }

    private String getUrl() {
        String tmpUrl = getIntent().getStringExtra("videoUrl");
        if (tmpUrl != null) {
            if (tmpUrl.contains(ResourceFactory.getLocalHost())) {
                tmpUrl = tmpUrl.replace(ResourceFactory.getLocalHost(), "http:/");
            }
        }
        Encode encode = new Encode();
        return encode.getUrl(tmpUrl);
    }

    public void showLoadingView(String message) {
        Message msg = new Message();
        msg.obj = message;
        msg.what = 1;
        handleLoadingViewEvent.sendMessage(msg);
    }

    @Override
    public void hideLoadingView() {
        handleLoadingViewEvent.sendEmptyMessage(0);
    }

    /**
     * What 1 shows a landscape loading view with the message from obj; what 0 hides it, both
     * posted so they run in call order.
     */
    private Handler handleLoadingViewEvent = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            String message = null;
            ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
            switch (msg.what) {
                case 1:
                    message = (msg.obj != null ? (String) msg.obj :
                            message);
                    LoadingViewManager.getIntance().makeLandscape(viewGroup, message)
                            .show();
                    break;
                case 0:
                    LoadingViewManager.getIntance().makeLandscape(viewGroup, message)
                            .hide();
                    break;
            }
            super.dispatchMessage(msg);
        }
    };


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtil.toast(this, "请重试,或下载...");
        LogUtil.e("onError", "what = " + what + "; extra = " + extra);
        finish();
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The base class's onPrepared runs first; isPrepared then lets onResume seek back to the
        // saved position.
        super.onPrepared(mp);
        isPrepared = true;
        int lastTime = TimerUtil.getLastPostion(getKey());
        if (lastTime > 0) {
            LogUtil.e(TAG, "lastTime = " + lastTime);
            mVideoView.seekTo(lastTime);
        }
        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPrepared) {
            int lastTime = TimerUtil.getLastPostion(getKey());
            // Unlike LocalVideoPlayer, this seeks without a toast and also seeks when the saved
            // value is 0.
            mVideoView.seekTo(lastTime);
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHandler != null && mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        mVideoView.pause();
    }

    /**
     * Saves the position only while playing and reposts itself every 1000 ms until onPause removes
     * the what-0 messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (mVideoView != null && mVideoView.isPlaying()) {
                TimerUtil.savePostion(getKey(), (int) mVideoView.getCurrentPosition());
            }
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    private String getKey() {
        return KeyUtil.genKey("SlidePlayer", App.getCurCourseId(), sourceId, null);
    }

    @Override
    protected String getTitleName() {
        String cache = getIntent().getStringExtra("videoName");
        if (TextUtils.isEmpty(cache)) {
            cache = "视频播放";
        }
        return cache;
    }

    @Override
    public void finish() {
        // Saves the study record on every finish; LocalVideoPlayer skips its own save when it
        // hands over here, so the record is saved once.
        super.finish();
        App.getStudyRecordAction().saveRecord(this);
    }
}
