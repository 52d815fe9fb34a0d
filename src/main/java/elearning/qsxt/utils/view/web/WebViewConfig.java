/*
 * Static helpers for WebViews. configure applies one fixed set of settings to a view and gives it
 * focus: JavaScript and DOM storage, file and content access, pinch zoom with the on-screen
 * buttons hidden, and mixed-content compatibility. isSpecialUrl tests a url against three fixed
 * strings.
 */
package elearning.qsxt.utils.view.web;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewConfig {
	public static void configure(WebView webView) {
		WebSettings webSetting = webView.getSettings ();

		webSetting.setBuiltInZoomControls (true);
		webSetting.setDefaultTextEncodingName ("UTF-8");
		webSetting.setJavaScriptEnabled (true);
		webSetting.setAllowFileAccess (true);
		webSetting.setAppCacheEnabled (true);
		webSetting.setPluginState (WebSettings.PluginState.ON);
		webSetting.setDefaultZoom (WebSettings.ZoomDensity.FAR);
		webSetting.setSupportZoom (true);
		webSetting.setAllowContentAccess (true);
		//隐藏屏幕上的缩放控件
		webSetting.setDisplayZoomControls (false);
		webSetting.setUseWideViewPort (false);
		try {
			// Any exception here is swallowed so the settings after it are still applied.
			webSetting.setLoadWithOverviewMode (true);// 缩放至屏幕的大小
		} catch (Exception e) {

		}

		// Mixed-content mode exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSetting.setMixedContentMode (WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		webSetting.setDomStorageEnabled (true);

		webView.requestFocus ();
		webView.requestFocusFromTouch ();

		webView.setScrollbarFadingEnabled (true);
	}

	public static boolean isSpecialUrl(String url) {
		// Compared ignoring case against the whole string, including the surrounding double
		// quotes.
		return url.equalsIgnoreCase ("\"chrome-error:\"")
				|| url.equalsIgnoreCase ("\"data:\"")
				|| url.equalsIgnoreCase ("\"about:\"");
	}
}
