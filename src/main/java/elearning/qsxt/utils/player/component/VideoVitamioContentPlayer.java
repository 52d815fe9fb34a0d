/*
 * Drives a Vitamio VideoView as one ContentPlayer implementation. init shows the view, wires its
 * prepared, screen-size and completion callbacks back to the controler, and then loads the slide's
 * video URL through ResourceFactory.getHost. After that the controler calls start, pause, play and
 * getTimepoint, and finish stops playback and releases the view.
 */
package elearning.qsxt.utils.player.component;

import android.view.View;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

/**
 * 视频控制 vitamio版
 */
public class VideoVitamioContentPlayer extends ContentPlayer {

    /**
     * Field initializers run after the superclass constructor returns, so context must already be
     * set by then, and its layout must contain the R.id.vitamio view.
     */
    private VideoView videoView = (VideoView)context.findViewById(R.id.vitamio);

    public VideoVitamioContentPlayer(Controler controler) {
        super(controler);
    }

    @Override
    public boolean init() {
        // Returns false only when a listener registration or setVideoURL throws. The view and
        // playContentFg are made visible before the try, so they stay visible even on failure.
        boolean flag = true;
        controler.setFullScreenAvailable(true);
        setVisibility(videoView, true);
        setVisibility(playContentFg, true);
        try {
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The duration is narrowed from long to int before it is reported.
                    controler.onPrepared((int)videoView.getDuration());
                }
            });
            videoView.setOnScreenSizeChangedListener(new VideoView.OnScreenSizeChangedListener() {
                @Override
                public void onScreenSizeChanged() {
                    changeSize(controler.isFullScreen,videoView,0,0);
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    controler.onCompletion();
                }
            });
            videoView.setVideoURL(ResourceFactory.getHost(controler.slide.getVideoPath()));
        } catch (Exception e) {
            e.printStackTrace();
            flag =false;
        }
        return flag;
    }


    @Override
    public void start() {
        videoView.start();
    }

    @Override
    public void pause() {
        videoView.pause();;
    }

    @Override
    public void play(int timePoint) {
        // Seeks before starting, so playback resumes from timePoint rather than from the old
        // position.
        videoView.seekTo(timePoint);
        videoView.start();
    }

    @Override
    public int getTimepoint() {
        int timepoint = (int)videoView.getCurrentPosition();
        return timepoint;
    }


    @Override
    public void finish() {
        if (videoView != null) {
            videoView.stopPlayback();
            // Nulling the view makes a second finish() do nothing. The other methods dereference
            // videoView, so they must not be called after this.
            videoView = null;
        }
    }

    /***
     * 调整播放布局，始终使用布局1
     ******/
    public void changeSize(boolean isFullScreen, View view, int w, int h) {
        // The arguments are ignored: every size change applies the same layout mode 1, with 0 as
        // the second argument.
        final int SCREEN_FULL = 1;
        videoView.setVideoLayout(SCREEN_FULL, 0);

    }
}
