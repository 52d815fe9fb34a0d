/*
 * Plays a cached audio file with MediaPlayer while a WebView shows the matching cached page.
 * prepare sets up the views, then detectDirection loads the audio asynchronously and
 * toggleControls installs a WebViewClient and loads the page; any exception is reported and
 * prepare returns false. Links in the page ending in .flv or .mp4 open a separate player instead.
 * release tears down both the WebView and the MediaPlayer.
 */
package elearning.qsxt.utils.player.component;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.obrario.libcommon.utils.LogUtil;

import elearning.qsxt.course.outline.CourseBranch;
import elearning.qsxt.utils.course.model.CacheManager;
import elearning.qsxt.utils.course.model.CourseFile;
import elearning.qsxt.utils.course.model.Resource2;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.misc.PlayerLauncher;
import elearning.qsxt.utils.view.web.WebViewConfigurer;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;

public class MediaWebPlayer extends PlayerGestureControls {
    private MediaPlayer mediaPlayer;
    private WebView webView;
    private final RelativeLayout playerContainer;

    public MediaWebPlayer(SlidePlayerController controller) {
        super(controller);

        // Both views are looked up in the player view held by the superclass, so it must already
        // contain them when this constructor runs.
        playerContainer = (RelativeLayout) player.findViewById(2131297813);
        webView = (WebView) player.findViewById(2131297816);
        mediaPlayer = new MediaPlayer();
    }

    @SuppressLint("SetWorldReadable")
    private void detectDirection() throws Exception {
        // Callbacks are wired before the data source is set: preparation passes the total duration
        // to the controller, completion restarts, and errors are forwarded.
        mediaPlayer.setOnPreparedListener(mp -> controller.playFromPosition(mediaPlayer.getDuration()));
        mediaPlayer.setOnCompletionListener(mp -> controller.restart());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            controller.onError(what, extra);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        CourseFile entry = CacheManager.findFileEntry(controller.info.getAudioUrl());
        if (entry == null) {
            throw new Exception(String.format(Locale.getDefault(), "File not found : %s", controller.info.getAudioUrl()));
        }

        final File targetFile = new File(entry.path);
        //noinspection ResultOfMethodCallIgnored
        targetFile.setReadable(true, false);
        FileInputStream source = new FileInputStream(targetFile);
        try {
            // A stored length of zero is treated as unknown, and the stream's available byte count
            // is used as the length instead.
            mediaPlayer.setDataSource(source.getFD(), 0, entry.length == 0 ? source.available() : entry.length);
        } finally {
            // Closing the stream is allowed once setDataSource has returned.
            source.close();
        }
        mediaPlayer.prepareAsync();
    }

    private void toggleControls() {
        WebViewConfigurer.configure(webView);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
                LogUtil.e("shouldInterceptRequest", url + "");
                if (url.endsWith(".flv") || url.endsWith(".mp4")) {
                    CourseBranch bean = new CourseBranch();
                    bean.resourceType = "Content";
                    bean.content = url.replace("file://", "");
                    Resource2 resource = new Resource2();
                    resource.id = bean.id;
                    resource.content = bean.content;
                    resource.resourceType = "Content";
                    resource.title = bean.title;
                    bean.resources = new Resource2[]{resource};
                    bean.initial();
                    PlayerLauncher.launch(player, bean);
                    return null;
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.endsWith(".flv") || url.endsWith(".mp4")) {
                    CourseBranch bean = new CourseBranch();
                    bean.resourceType = "Content";
                    bean.content = url.replace("file://", "");
                    Resource2 resource = new Resource2();
                    resource.id = bean.id;
                    resource.content = bean.content;
                    resource.resourceType = "Content";
                    resource.title = bean.title;
                    bean.resources = new Resource2[]{resource};
                    bean.initial();
                    PlayerLauncher.launch(player, bean);
                    // Returning true stops the WebView from navigating to the video itself.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadUrl(CacheManager.toCachePath(info.getContentUrl()));
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void release() {
        // Both members are nulled after teardown, so a second call to release does nothing.
        if (webView != null) {
            playerContainer.removeView(webView);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            webView.destroy();
            webView = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public boolean prepare() {
        // Seeking is turned off and only the WebView is left visible before loading begins.
        controller.setSeekEnabled(false);
        setViewVisible(webView, true);
        setViewVisible(gestureLayer, false);
        setViewVisible(playButton, false);
        try {
            detectDirection();
            toggleControls();
            return true;
        } catch (Exception e) {
            CrashLogger.reportError(e);
            return false;
        }
    }

    @Override
    public void setPosition(int position) {
        mediaPlayer.seekTo(position);
        mediaPlayer.start();
    }
}
