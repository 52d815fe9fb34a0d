/*
 * Lists the page events a WebClient passes on from its WebView, with the same arguments as the
 * matching WebViewClient methods.
 */
package com.gartetor.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Page events of a WebClient, passed on to its screen.
 */
public interface WebClientCallback {
	/**
	 * Returns nothing because WebClient has already told the WebView not to load the link, so the
	 * URL loads only if this method loads it.
	 */
	void shouldOverrideUrlLoading(WebView view, String url);

	void onPageStarted(WebView view, String url, Bitmap favicon);

	void onPageFinished(WebView view, String url);

	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	/**
	 * WebClient calls handler.cancel() after this method returns.
	 */
	void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
