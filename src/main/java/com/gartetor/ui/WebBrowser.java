/*
 * Screen that shows a web page through a WebClient, taking its URL and title from the launching
 * Intent's "url" and "title" extras. onCreate runs a fixed sequence of overridable hooks
 * (setContentLayout, injectViews, then getUrl), so subclasses can swap the layout, the views or
 * the URL source. Page events from WebClient arrive through webClientCallback and are forwarded to
 * public methods for subclasses to override; only onOverridUrlLoading does anything by default.
 * Back presses walk the web history before closing the screen.
 */
package com.gartetor.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;

/**
 *         Web浏览器
 * 
 */
public class WebBrowser extends RightFlingFinishActivity implements OnGestureListener {
	private final String TAG = WebBrowser.class.getSimpleName();
	
	protected WebClient webClient;
	protected String url;
	protected Button btnBack;
	protected TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before injectViews, because its findViewById calls would
		// otherwise return null. webClientCallback is a field initializer, so it already exists
		// when it is passed to setCallback.
		setContentLayout();
		injectViews();
		webClient = new WebClient(this);
		webClient.setCallback(webClientCallback);
		getUrl();
		// With no "url" extra, loadUrl is skipped.
		if (url != null) {
			webClient.loadUrl(url);
		}
	}

	protected void setContentLayout() {
		setContentView(ResourceUtil.getIdentifier(this, "layout", "webviewer"));
	}

	protected void getUrl() {
		url = getIntent().getStringExtra("url");
	}

	protected void injectViews() {
		btnBack = (Button) findViewById(ResourceUtil.getIdentifier(this, "id", "btnBack"));
		tvTitle = (TextView) findViewById(ResourceUtil.getIdentifier(this, "id", "tvTitle"));
		tvTitle.setText(getIntent().getStringExtra("title"));
		tvTitle.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(ResourceUtil.getIdentifier(WebBrowser.this, "anim", "scale_in_left"), ResourceUtil.getIdentifier(WebBrowser.this, "anim", "slide_out_right"));
			}
		});
	}

	/**
	 * Steps back through WebClient's history while there is any; only when the history is empty
	 * does the activity close.
	 */
	protected void onBackBtnPressed() {
		if (webClient.canGoBack()) {
			webClient.goBack();
		} else {
			finish();
			overridePendingTransition(ResourceUtil.getIdentifier(this, "anim", "scale_in_left"), ResourceUtil.getIdentifier(this, "anim", "slide_out_right"));
		}
	}

	@Override
	public void onBackPressed() {
		onBackBtnPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// WebClient is created in onCreate, so it is non-null by the time it is released here.
		webClient.release();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling counts as rightward when its horizontal gain exceeds its vertical travel.
		// Example: moving from x=100,y=200 to x=220,y=240 with velocityX=600 gives 120>40, 120>50
		// and 600>50, so the activity finishes. A rightward move of only 40 px fails the 50 px
		// minimum.
		boolean handled = false;
		boolean rightFling = false;
		// 向右滑动时为向右
		rightFling = (e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY());
		// 判断向右滑动的幅度 e2.getX()-e1.getX()>50
		// 判断滑动的速度 Math.abs(velocityX)>50
		// velocityX代表在x轴上的速度
		if ((e2.getX() - e1.getX() > 50.0F && Math.abs(velocityX) > 50.0F) && rightFling) {
			finish();
			overridePendingTransition(ResourceUtil.getIdentifier(this, "anim", "scale_in_left"), ResourceUtil.getIdentifier(this, "anim", "slide_out_right"));
			handled = true;
		}
		return handled;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Bridges WebClient's callback interface to this activity's overridable methods, so subclasses
	 * do not have to implement WebClientCallback themselves.
	 */
	WebClientCallback webClientCallback = new WebClientCallback() {
		@Override
		public void shouldOverrideUrlLoading(WebView view, String url) {
			WebBrowser.this.onOverridUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			WebBrowser.this.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			WebBrowser.this.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			WebBrowser.this.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			WebBrowser.this.onReceivedSslError(view, handler, error);
		}
	};

	/**
	 * Loads the intercepted URL back into the same WebView.
	 */
	public void onOverridUrlLoading(WebView view, String url) {
		view.loadUrl(url);
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {

	}

	public void onPageFinished(WebView view, String url) {

	}
	
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		
	}

	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		
	}
	
}
