/*
 * Applies a fixed set of WebView settings in one call: gesture zoom with on-screen controls
 * hidden, UTF-8 text, JavaScript, file and content access, app cache, plugins, DOM storage and
 * mixed content, then gives the view focus.
 */
package elearning.qsxt.utils.view.webview;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewSetting {

    /**
     * Changes the passed view's settings in place, so call it before loading content.
     */
    public static void set(WebView mWebView){
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true); //可放大缩小
        webSettings.setDefaultTextEncodingName("UTF-8"); //默认使用UTF-8编码
        webSettings.setJavaScriptEnabled(true); // 可使用支持js
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true); // 使用离线缓存
        webSettings.setPluginState(WebSettings.PluginState.ON); // 允许使用插件
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);// 默认缩放密度
        webSettings.setSupportZoom(true);// 支持手势进行缩放
        webSettings.setAllowContentAccess(true);
        webSettings.setDisplayZoomControls(false);// 隐藏右下角缩放提示
        webSettings.setUseWideViewPort(false);
        try {
            // Any exception from this call is swallowed so the remaining settings are still
            // applied.
            webSettings.setLoadWithOverviewMode(true); //适应屏幕
        } catch (Exception e) {
        }

        // mixed内容模式----兼容模式，允许web页面的https中加载来自http的图片、媒体等资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The setter exists only from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();
        mWebView.setScrollbarFadingEnabled(true);

    }
}
