/*
 * Plays a slide's audio while showing its HTML page in a WebView, as a ContentPlayer. init shows
 * the web view, hides the touch overlay and lock button, then sets up the MediaPlayer and loads
 * the page; the player's prepared, completion and error callbacks are forwarded to the controler.
 * Links or requests ending in .flv or .mp4 are wrapped in a one-resource Branch and opened in
 * another activity through GotoCommand. The playback methods delegate to the MediaPlayer, and
 * finish destroys the WebView and releases the player.
 */
package elearning.qsxt.utils.player.component;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import edu.zalteno.qsxt.R;

import elearning.qsxt.common.App;
import elearning.qsxt.course.degree.model.Branch;
import elearning.qsxt.utils.localserver.msf.config.FSFile;
import elearning.qsxt.utils.localserver.msf.config.Resource;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import elearning.qsxt.utils.util.GotoCommand;
import com.obrario.libcommon.utils.LogUtil;
import elearning.qsxt.utils.view.webview.WebViewSetting;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

public class AudioHtmlContentPlayer extends ContentPlayer{

	public RelativeLayout layout;
	private WebView webView;
	private MediaPlayer mediaPlayer;
	
	
	/**
	 * The views are looked up in the SlidePlayer activity that the base constructor stores in
	 * context; the MediaPlayer is created here, so init only configures it.
	 */
	public AudioHtmlContentPlayer(Controler controler) {
		super(controler);
		layout = (RelativeLayout)context.findViewById(R.id.player_content);
		webView = (WebView)context.findViewById(R.id.player_html);
		mediaPlayer = new MediaPlayer();
	}

	@Override
	public boolean init() {
		controler.setFullScreenAvailable(false);
		setVisibility(webView, true);
		// Hiding playContentFg, which carries the base class's touch listener, turns off the swipe
		// gestures for this content.
		setVisibility(playContentFg, false);
		setVisibility(lockButton, false);
		
		// The audio is set up before the page, so an exception there returns false without loading
		// the page.
		try {
			initMediaPlayer();
			initWebView();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@SuppressWarnings("deprecation")
	private void initMediaPlayer() throws Exception{
		// report the duration to the controler once the audio is prepared
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				controler.onPrepared(mediaPlayer.getDuration());
			}
		});
		
		//setOnCompletionListener,act when the audio was finished
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				controler.onCompletion();
			}
		});
		
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				controler.onError(what, extra);
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
		
		FSFile fsFile = ResourceFactory.getFSFile(controler.slide.getAudioPath());

		File file = new File(fsFile.absolutePath);
		file.setReadable(true, false); // important
		FileInputStream fis = new FileInputStream(file);
		try {
			FileDescriptor fileDescriptor = fis.getFD();

			boolean isMsf = App.isCurCourseMsf();
			// The start offset is used only for msf courses; for example, an index of 2048 becomes
			// 0 for any other course.
			mediaPlayer.setDataSource(fileDescriptor, isMsf ? fsFile.index : 0,
					fsFile.length == 0 ? fis.available() : fsFile.length);
		} finally {
			fis.close();
		}

		// Preparation finishes asynchronously, and the prepared listener then reports the duration
		// to the controler.
		mediaPlayer.prepareAsync();
	}
	
	private void initWebView() {
		WebViewSetting.set(webView);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean rst = true;
				// .mp4 .flv 则尝试播放视频
				if (url.endsWith(".flv") || url.endsWith(".mp4")) {
					Branch b = new Branch();
					b.resourceType = "Content";
					b.content = url.replace("file://", "");

					Resource r = new Resource();
					r.id = b.id;
					r.content = b.content;
					r.resourceType = b.resourceType;
					r.title = b.title;

					b.resources = new Resource[] { r };

					GotoCommand.openActivity(context, b, true);
				} else {
					rst = super.shouldOverrideUrlLoading(view, url);
				}
				// Returning true for a video link keeps the WebView from navigating to it, since
				// the video opens in another activity.
				return rst;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

				LogUtil.e("shouldInterceptRequest", ""+url);
				WebResourceResponse wrr = null;

				// .mp4 .flv 则尝试播放视频
				if (url.endsWith(".flv") || url.endsWith(".mp4")) {
					Branch b = new Branch();
					b.resourceType = "Content";
					b.content = url.replace("file://", "");
					
					Resource r = new Resource();
					r.id = b.id;
					r.content = b.content;
					r.resourceType = b.resourceType;
					r.title = b.title;
					
					b.resources = new Resource[] { r };
					
					GotoCommand.openActivity(context, b, true);
				} else {
					wrr = super.shouldInterceptRequest(view, url);
				}
				// A null response lets the WebView load the request itself.
				return wrr;
			}
		});

		// The page address comes from ResourceFactory.getHost for the slide's HTML path.
		webView.loadUrl(ResourceFactory.getHost(slide.getHtmlPath()));
	}
	
	@Override
	public int getTimepoint() {
		return mediaPlayer.getCurrentPosition();
	}

	@Override
	public void start() {
		mediaPlayer.start();
	}

	@Override
	public void play(int timePoint) {
		mediaPlayer.seekTo(timePoint);
		mediaPlayer.start();
	}

	@Override
	public void pause() {
		mediaPlayer.pause();
	}

	@Override
	public void finish() {
		if (webView != null) {
			layout.removeView(webView);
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

}
