/*
 * Plays an HTML course page in a WebView alongside an audio track played by its own MediaPlayer,
 * reporting audio events to the SlideController. start unlocks the controls, shows the web view
 * and hides the control bar and lock button. It then prepares the audio from a stored file and
 * loads the cached page; an error in either step is reported and makes start return false. Links
 * and requests ending in .flv or .mp4 are handed to PlayerLauncher as a one-resource CourseBranch.
 * Playback calls go straight to the MediaPlayer, and release destroys both web view and player.
 */
package elearning.qsxt.utils.player.component;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.obrario.libcommon.utils.LogUtil;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.outline.CourseBranch;
import elearning.qsxt.utils.course.model.CourseFile;
import elearning.qsxt.utils.course.model.Resource2;
import elearning.qsxt.utils.course.model.CacheManager;
import elearning.qsxt.utils.util.PlayerLauncher;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.web.WebViewConfig;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.Locale;

public class WebPlayerComponent extends PlayerController {

	private WebView webView;
	private MediaPlayer mediaPlayer;

	/**
	 * Field initializers run after the superclass constructor, so this reads player as that
	 * constructor left it.
	 */
	public RelativeLayout rootView = (RelativeLayout) player
			.findViewById(R.id.player_content);

	public WebPlayerComponent(SlideController controller) {
		super(controller);

		webView = (WebView) player.findViewById(R.id.player_html);
		mediaPlayer = new MediaPlayer();
	}

	@Override
	public boolean start() {

		controller.setControlsLocked(false);

		setVisible(webView, true);
		setVisible(controlLayout, false);
		setVisible(lockButton, false);
		try {
			// The audio is set up first, so a missing audio file throws before the page is loaded.
			finishGesture();
			isControlsShown();
		} catch (Exception e) {
			CrashLogger.reportError(e);
			return false;
		}
		return true;
	}

	@SuppressLint("SetWorldReadable")
	private void finishGesture() throws Exception {

		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer arg0) {
				controller.playFrom(mediaPlayer.getDuration());
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				controller.playFromStart();
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				controller.onPlaybackError(what, extra);
				// Returning true marks the error as handled, so MediaPlayer doesn't go on to call
				// the completion listener.
				return true;
			}
		});

		CourseFile audioFile = ResourceStore
				.getFileEntry(controller.mediaInfo.getAudioUrl());
		// The thrown exception reaches the catch in start, which reports it and returns false.
		if (audioFile == null) {
			throw new Exception(String.format(Locale.getDefault(),
					"File not found : %s", controller.mediaInfo.getAudioUrl()));
		}

		File localFile = new File(audioFile.label);
		localFile.setReadable(true, false);
		FileInputStream fileStream = new FileInputStream(localFile);
		try {
			FileDescriptor fileDescriptor = fileStream.getFD();
			// The file is played from offset 0; a stored length of 0 means all bytes the stream
			// has available.
			mediaPlayer.setDataSource(fileDescriptor, 0,
					(audioFile.length == 0) ? fileStream.available() : audioFile.length);
		} finally {
			// Closing here is allowed since MediaPlayer keeps its own copy of the descriptor.
			fileStream.close();
		}
		mediaPlayer.prepareAsync();
	}

	private void isControlsShown() {

		WebViewConfig.configure(webView);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				boolean override;
				if (url.endsWith(".flv") || url.endsWith(".mp4")) {
					// open embedded videos in the video player instead
					CourseBranch rtl = new CourseBranch();
					rtl.resourceType = "Content";
					rtl.content = url.replace("file://", "");
					Resource2 resource = new Resource2();
					resource.id = rtl.id;
					resource.content = rtl.content;
					resource.resourceType = rtl.resourceType;
					resource.title = rtl.title;
					rtl.resources = new Resource2[] { resource };
					rtl.initial();

					PlayerLauncher.launch(player, rtl);
					// Returning true stops the WebView from navigating to the video itself.
					override = true;
				} else {
					override = super.shouldOverrideUrlLoading(view, url);
				}

				return override;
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
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {

				LogUtil.e("shouldInterceptRequest", "" + url);
				if (url.endsWith(".flv") || url.endsWith(".mp4")) {
					CourseBranch rtl = new CourseBranch();
					rtl.resourceType = "Content";
					rtl.content = url.replace("file://", "");
					Resource2 resource = new Resource2();
					resource.id = rtl.id;
					resource.content = rtl.content;
					resource.resourceType = rtl.resourceType;
					resource.title = rtl.title;
					rtl.resources = new Resource2[] { resource };
					rtl.initial();
					PlayerLauncher.launch(player, rtl);
					// Returning null lets the WebView go on loading the request itself after the
					// player has been launched.
					return null;
				}
				return super.shouldInterceptRequest(view, url);
			}
		});
		// The page is loaded from the cache path mapped from its url, not from the url itself.
		webView.loadUrl(CacheManager.toCachePath(mediaInfo.getPageUrl()));
	}

	@Override
	public int getPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	@Override
	public void resume() {
		mediaPlayer.start();
	}

	@Override
	public void seekTo(int position) {
		mediaPlayer.seekTo(position);
		// Seeking also starts playback, even when the audio was paused.
		mediaPlayer.start();
	}

	@Override
	public void pause() {
		mediaPlayer.pause();
	}
	
	@Override
	public void release() {

		// Both fields are set to null once torn down, so a second release does nothing.
		if (webView != null) {
			rootView.removeView(webView);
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
