/*
 * Applies one fixed set of options to the given WebView's settings, turning on JavaScript, file
 * and content access, app cache, plugins and pinch zoom with the on-screen zoom buttons hidden,
 * then requests focus so the view takes input.
 */
package elearning.common.utils.view.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewSetting {


    public static void set(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setSupportZoom(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(false);
        // Any exception from the overview-mode setting is swallowed so the focus and scrollbar
        // steps below still run.
        try {
            webSettings.setLoadWithOverviewMode(true);
        } catch (Exception e) {
        }
        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.setScrollbarFadingEnabled(true);
    }
}
