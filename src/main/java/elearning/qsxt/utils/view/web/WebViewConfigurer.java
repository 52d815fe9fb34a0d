/*
 * Applies one shared set of WebView settings and tells internal urls apart. configure turns on
 * JavaScript, DOM storage, file and content access, app cache and plugins, and zoom without
 * on-screen controls. It also sets a wide viewport with overview mode, then gives the view focus.
 */
package elearning.qsxt.utils.view.web;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Web View 基本配置
 */

public class WebViewConfigurer {

  public static void configure(WebView webView) {
    WebSettings mSettings = webView.getSettings();
    mSettings.setBuiltInZoomControls(true);
    mSettings.setDefaultTextEncodingName("UTF-8");
    mSettings.setJavaScriptEnabled(true);
    mSettings.setAllowFileAccess(true);
    mSettings.setAppCacheEnabled(true);
    mSettings.setPluginState(WebSettings.PluginState.ON);
    mSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
    mSettings.setSupportZoom(true);
    mSettings.setAllowContentAccess(true);
    mSettings.setDisplayZoomControls(false);
    mSettings.setUseWideViewPort(true);
    // Any exception from this call is swallowed, so the settings after it are still applied.
    try {
      mSettings.setLoadWithOverviewMode(true);
    } catch (Exception e) {
      // 忽略设置失败
    }
    // The mixed-content setter exists only from API 21.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    // Remote debugging of web contents is turned on only for debuggable builds on API 19 or
    // higher.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        && (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
      WebView.setWebContentsDebuggingEnabled(true);
    mSettings.setDomStorageEnabled(true);
    webView.requestFocus();
    webView.setScrollbarFadingEnabled(true);
  }

  /**
   * The match is case-insensitive and includes the surrounding double quotes, so "about:" with the
   * quotes matches and about: without them does not. A null url throws NullPointerException.
   */
  public static boolean isInternalUrl(String url) {
    if (url.equalsIgnoreCase("\"chrome-error:\"") || url.equalsIgnoreCase("\"data:\""))
      return true;
    else if (url.equalsIgnoreCase("\"about:\""))
      return true;
    return false;
  }
}
