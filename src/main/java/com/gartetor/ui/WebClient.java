/*
 * Wraps the WebView found in the activity's layout and sends its navigation, load, error and SSL
 * events to a WebClientCallback that can be set or swapped at any time. The constructor turns on
 * JavaScript and installs the WebViewClient. loadUrl, canGoBack and goBack pass straight through
 * to the view, and release ends its use.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elnoren.core.ResourceUtil;

/**
 * Drives the WebView with id "webview" in the screen's layout and tells its callback about page
 * events. A page with a certificate error is not loaded.
 */
public class WebClient {
	private final WebView webView;
	private WebClientCallback callback;

	public WebClient(Activity activity) {
		// The layout must hold a view with the id "webview". Otherwise getIdentifier gives 0,
		// findViewById returns null, and the next line throws a NullPointerException.
		webView = (WebView) activity.findViewById(ResourceUtil.getIdentifier(activity, "id", "webview"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// With no callback set, returning false lets the WebView open the link itself.
				if (callback == null) {
					return false;
				}
				callback.shouldOverrideUrlLoading(view, url);
				// Returning true stops the WebView from loading the link, so once a callback is
				// set it decides what happens, for example by calling loadUrl.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (callback != null) {
					callback.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (callback != null) {
					callback.onPageFinished(view, url);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (callback != null) {
					callback.onReceivedError(view, errorCode, description, failingUrl);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				if (callback != null) {
					callback.onReceivedSslError(view, handler, error);
				}
				// The handler is cancelled after the callback has run, whether or not a callback
				// is set.
				handler.cancel();
			}
		});
	}

	public void setCallback(WebClientCallback callback) {
		this.callback = callback;
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBack() {
		webView.goBack();
	}

	/**
	 * destroy frees the WebView, so this WebClient must not be used after release.
	 */
	public void release() {
		webView.stopLoading();
		webView.destroy();
	}
}
