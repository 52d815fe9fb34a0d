/*
 * Coordinates the slide player screen. initialize builds the chapter drawer, playback bar and
 * gesture controls on the player layout and prepares playback. playFromPosition then sets the
 * duration, resumes from the cached position, starts playback and begins a one-second position
 * timer. Timer ticks go through a handler that updates the seek bar and the highlighted chapter.
 * stopAndSave stores the position under a course, resource and content-path key, and release stops
 * the timer. The playing flag is kept in step with the play icon by the pause, start and seek
 * methods.
 */
package elearning.qsxt.utils.player.component;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.obrario.libcommon.utils.LogUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.utils.Utiles;
import com.obrario.libcommon.utils.WeakHandler;

import elearning.disposable.R;
import elearning.qsxt.common.AppState;
import elearning.qsxt.utils.cache.UserCache;
import elearning.qsxt.utils.player.SlidePlayer;

import java.util.Timer;
import java.util.TimerTask;

public class SlidePlayerController
{
    public PresentationInfo info;
    public PlayerGestureControls gestureControls;
    private ChapterDrawer chapterDrawer;
    private PlaybackBar playbackBar;

    /**
     * Set once by release; timer ticks after that are dropped.
     */
    private boolean stopped = false;
    boolean playing = false;
    private boolean destroyed = false;

    /**
     * Message 0 hides the title bar, playback bar and chapter drawer; callers remove it before
     * resending, so only one is pending.
     */
    private final WeakHandler hideHandler = new WeakHandler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:

                    player.setTitleBarVisible(false);
                    playbackBar.setBarVisible(false);
                    chapterDrawer.hideDrawer();
                    break;
            }

            return true;
        }
    });

    public final SlidePlayer player;

    public SlidePlayerController(SlidePlayer player)
    {
        this.player = player;
    }

    private String buildCacheKey()
    {
        // The key combines the current course id (empty when there is none), the resource id and
        // the content path, so each presentation keeps its own position.
        return Utiles.genKey(new String[]{"SlidePlayer",
                AppState.getCurrentCourse() == null ? "" : AppState.getCurrentCourse().id,
                player.resourceId, player.contentPath});
    }

    private Timer positionTimer = new Timer();
    private final WeakHandler positionHandler = new WeakHandler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            // Checked again here because a tick posted before a pause or release can arrive
            // afterwards.
            if (!playing || destroyed)
                return true;

            int currentPosition = gestureControls.getCurrentPosition();

            // Negative positions from the player are skipped.
            if (currentPosition < 0)
                return true;

            playbackBar.setProgressValue(currentPosition);
            chapterDrawer.highlightChapter(currentPosition);

            return true;
        }
    });

    public void hideControls()
    {
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessage(0);
    }

    public void playFromPosition(int position)
    {
        // The argument becomes the total duration and the seek-bar maximum. Playback then resumes
        // from the cached position, and the first timer tick fires at once.
        info.setDuration(position);
        playbackBar.setMaxProgress(position);

        int savedPosition = loadSavedPosition();
        seekToPosition(savedPosition);
        startPlayback();
        positionTimer.schedule(new PositionTask(), 0, 1000);
    }

    public void onError(int what, int extra)
    {
        LogUtil.e("what = " + what, "extra=" + extra);
        ToastUtil.toast(player, "播放出错");
    }

    public void setSeekEnabled(boolean enabled)
    {
        playbackBar.setSeekingEnabled(enabled);
    }

    public void finishPlayer()
    {
        if (player != null)
        {
            player.finish();
        }
    }

    class PositionTask extends TimerTask
    {
        @Override
        public void run()
        {
            // This runs on the timer's thread, so it only posts to positionHandler, which does the
            // view work.
            if (playing && !destroyed)
                positionHandler.sendEmptyMessage(0);
        }
    }

    private int loadSavedPosition()
    {
        PresentationInfo info = this.info;
        if (info == null)
            return 0;

        String key = buildCacheKey();
        int position = UserCache.getInt(key);

        LogUtil.e("getLastPosition", key + "-" + position);

        // Negative cached values restart playback from 0.
        return position >= 0 ? position : 0;
    }

    public void stopAndSave()
    {
        // Pausing is skipped once the activity is finishing, but the position is saved either way.
        if (!player.isFinishing())
            pausePlayback();

        savePosition(playbackBar.getProgressValue());
    }

    public void restart()
    {
        seekToPosition(0);
    }

    public void release()
    {
        destroyed = true;
        // release must be the last call, because the timer is cancelled and dropped here.
        if (positionTimer != null)
        {
            positionTimer.purge();
            positionTimer.cancel();
            positionTimer = null;
        }
        gestureControls.release();
    }

    public void togglePlaybackView()
    {
        // Bar visibility decides which way the controls toggle.
        if (playbackBar.isBarVisible())
            hideControls();
        else
            showControlsNow();
    }

    public void showControlsNow()
    {
        playbackBar.setBarVisible(true);
        player.setTitleBarVisible(true);
        chapterDrawer.showDrawer();
        // Cancelling the pending auto-hide keeps the shown controls up.
        hideHandler.removeMessages(0);
    }

    public void pausePlayback()
    {
        playing = false;
        hideHandler.removeMessages(0);
        gestureControls.pause();
        playbackBar.setPlayIcon(playing);
    }

    public void resumeFromSaved()
    {
        int position = loadSavedPosition();
        seekToPosition(position);
    }

    public void showPlayback()
    {
        stopped = false;

        player.titleBar2.setVisibility(View.VISIBLE);
        chapterDrawer.showDrawer();
        playbackBar.setBarHidden(stopped);
    }

    public void togglePlayPause()
    {
        // Toggles the chapter drawer, shows the play button and hides the controls again after 2
        // s.
        if (chapterDrawer.isDrawerOpened())
            chapterDrawer.closeDrawer();
        else
            chapterDrawer.openDrawer();

        gestureControls.setControlsVisible(true);
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessageDelayed(0, 2000);
    }

    public void startPlayback()
    {
        playing = true;
        gestureControls.start();
        playbackBar.setPlayIcon(playing);
    }

    public void seekToPosition(int position)
    {
        // Seeks are ignored once the activity is finishing or destroyed.
        if (player.isFinishing() || player.isDestroyed())
            return;

        // A seek marks the state as playing and shows the pause icon, including after a drag that
        // paused playback.
        playing = true;
        gestureControls.setPosition(position);
        chapterDrawer.highlightChapter(position);
        playbackBar.setProgressValue(position);
        playbackBar.setPlayIcon(playing);
    }

    public boolean initialize(PresentationInfo info)
    {
        this.info = info;
        // The content view has to be set before the components are built, because they look up
        // their views from this layout; the gesture controls come last and their prepare result is
        // returned.
        player.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        player.setContentView(R.layout.base_video_view);
        player.updateTitleBar(player.title);

        chapterDrawer = new ChapterDrawer(this);
        chapterDrawer.loadChapters();
        playbackBar = new PlaybackBar(this);

        gestureControls = new MediaWebPlayer(this);
        return gestureControls.prepare();
    }

    private void savePosition(int position)
    {
        PresentationInfo info = this.info;
        // Presentations of one minute (60000 ms) or less store no position.
        if (info == null || info.getDuration() <= 60 * 1000)
            return;

        String key = buildCacheKey();
        UserCache.setInt(key, position);
        LogUtil.e("savePosition", key + ":" + position);
    }
}
