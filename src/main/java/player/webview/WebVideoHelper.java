/*
 * Drives a WebView that plays a video page and bridges that page to native listeners. The
 * constructor configures settings, exposes this object to page scripts as "android", and installs
 * the page client, chrome client and a one-shot resize listener. Each time a page finishes, the
 * client checks its protocol. Error, data and about pages are swapped for a blank page. Any other
 * page gets scripts that hook its widescreen button, control bar and load layer back to
 * onToggleFullScreen, setTopviewVisible and showLastPlayToast. loadUrl and loadUrlWithPosition set
 * the seek position that the next injection uses.
 */
package player.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libplayer.R;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class WebVideoHelper {
    private final WebView webView;

    private OnFullScreenListener fullScreenListener;
    private OnTopViewVisibleListener topViewListener;
    private OnErrorPageListener errorListener;
    private ResizeLayoutListener layoutListener;

    private HelperWebViewClient webViewClient;

    /**
     * The page treats this as seconds, since it is written straight into the video's currentTime.
     * A value of 0 skips that hook.
     */
    private long seekPosition = 0L;
    private boolean hideWidescreenButton = false;

    public WebVideoHelper(WebView webView) {
        this.webView = webView;
        configureSettings();
    }

    /**
     * Each script runs in its own function and expects the named elements to exist. A missing
     * element makes that script fail inside the page, not in Java.
     */
    private void injectScripts() {
        webView.evaluateJavascript("(function(){document.querySelector(\".btn-widescreen\").addEventListener(\"click\", function(){  android.onToggleFullScreen();});})();", null);
        // Always hides the comment button. The boolean is pasted in as a literal true or false to
        // decide whether the widescreen button is hidden too.
        webView.evaluateJavascript("(function(){var comment = document.querySelector('.btn-comment');comment.classList.add('hide'); if(" + hideWidescreenButton + "){document.querySelector('.btn-widescreen').classList.add('hide');}})();", null);
        // On every attribute change of the control bar, the observer reports whether it carries
        // the hide class.
        webView.evaluateJavascript("(function(){var observe = new MutationObserver(function() {android.setTopviewVisible(document.querySelector('.control-bar').classList.contains('hide'));});var target = document.querySelector('.control-bar');observe.observe(target, {attributes:true});})();", null);
        if (seekPosition > 0) {
            // The seek applies only when the load layer is clicked, so with seekPosition 90 the
            // first tap starts playback at 90 seconds and shows the toast.
            webView.evaluateJavascript("(function(){document.querySelector(\".load-layer\").addEventListener(\"click\", function(){ document.querySelector(\"video\").currentTime=" + seekPosition + ";android.showLastPlayToast();});})();", null);
        }
    }

    /**
     * WebView calls these bridge methods on its own background thread, so listeners run off the UI
     * thread.
     */
    @JavascriptInterface
    public void onToggleFullScreen() {
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenToggled();
        }
    }

    @JavascriptInterface
    public void setTopviewVisible(boolean hide) {
        if (topViewListener != null) {
            // The page reports "hidden", so the value is inverted into visibility: a hidden
            // control bar means the top view is reported as not visible.
            topViewListener.onTopViewVisible(!hide);
        }
    }

    @JavascriptInterface
    public void showLastPlayToast() {
        if (webView != null) {
            ToastUtil.toast(webView.getContext().getApplicationContext(), webView.getContext().getString(R.string.video_last_play_tips));
        }
    }

    public static boolean isBilibiliUrl(String url) {
        // This is a plain substring test, so the text matches anywhere in the URL, query string
        // included.
        return !TextUtils.isEmpty(url) && url.contains("bilibili");
    }

    private void initWebView() {
        webViewClient = new HelperWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new HelperChromeClient(this));

        layoutListener = new ResizeLayoutListener(this);
        // The resize listener is kept in a field so destroy can remove it if it hasn't fired yet.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Passes the video's currentTime to the callback truncated to whole seconds, so "12.8" gives
     * 12. An empty result or one that won't parse, such as "null" when the page has no video,
     * gives 0.
     */
    public void getCurrentTime(final ValueCallback callback) {
        String javascript = "document.querySelector(\"video\").currentTime;";
        webView.evaluateJavascript(javascript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callback != null) {
                    int result = 0;
                    try {
                        if (!TextUtils.isEmpty(value)) {
                            result = (int)Double.parseDouble(value);
                        }
                    } catch (Exception e) {
                    }
                    callback.onReceiveValue(result);
                }
            }
        });
    }

    private void configureSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Registers this object under the name the injected scripts use. Only methods marked
        // @JavascriptInterface are reachable from the page.
        webView.addJavascriptInterface(this, "android");
        webView.setInitialScale(1);
        // The clients and the resize listener are installed last, after the settings and the
        // bridge are in place.
        initWebView();
    }

    public void loadUrl(String url) {
        // Resets the seek so a plain load never reuses an earlier position.
        seekPosition = 0;
        webView.loadUrl(url);
    }

    public void loadUrlWithPosition(String url, long position) {
        seekPosition = position;
        webView.loadUrl(url);
    }

    public void setFullScreenListener(OnFullScreenListener listener) {
        fullScreenListener = listener;
    }

    public void setTopViewListener(OnTopViewVisibleListener listener) {
        topViewListener = listener;
    }

    public void setErrorListener(OnErrorPageListener listener) {
        errorListener = listener;
    }

    static class HelperWebViewClient extends WebViewClient {
        /**
         * The reference is weak, so the client doesn't keep the helper alive. Callbacks do nothing
         * once the helper has been collected.
         */
        private final WeakReference<WebVideoHelper> helperRef;

        // Contains the order of the URLs that have been loaded
        private final Stack<String> pageHistory = new Stack<>();
        /**
         * True from a page start until that page finishes. It lets a start that arrives before the
         * previous page finishes replace that page's URL in the history.
         */
        private boolean firstLoad = true;

        HelperWebViewClient(WebVideoHelper helper) {
            helperRef = new WeakReference<>(helper);
        }

        private void checkPageProtocol(final WebVideoHelper helper, String url) {
            String script = "(function() { return window.location.protocol; })();";
            helper.webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // evaluateJavascript returns the value JSON-encoded, hence the quotes inside
                    // each protocol string. An error-like page is replaced only when an error
                    // listener is set; without one, nothing happens and no scripts are injected.
                    if (value.equalsIgnoreCase("\"chrome-error:\"") || value.equalsIgnoreCase("\"data:\"") || value.equalsIgnoreCase("\"about:\"")) {
                        if (helper.errorListener != null) {
                            helper.webView.loadUrl("about:blank");
                            helper.errorListener.onErrorPage();
                        }
                    } else {
                        helper.injectScripts();
                    }
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Always leaves firstLoad false, since the condition only decides whether the
            // assignment runs.
            if (firstLoad || url.startsWith("about:")) {
                firstLoad = false;
            }

            final WebVideoHelper helper = helperRef.get();
            // about:blank is loaded by the error path, and skipping its check stops it from being
            // treated as an error page again.
            if (helper == null || "about:blank".equals(url)) {
                return;
            }
            // Each finished page is checked again, so the scripts are injected once per finished
            // load.
            checkPageProtocol(helper, url);
        }

        /**
         * Pushes the given URL in the page history.
         */
        private void pushUrl(String url) {
            pageHistory.push(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A redirect-like start replaces the unfinished URL instead of stacking both. Starting
            // a and letting it finish gives [a]; then starting b and starting c before b finishes
            // gives [a, c].
            if (firstLoad) {
                popPreviousUrl();
            }
            pushUrl(url);
            firstLoad = true;
        }

        /**
         * Pops a URL from the history and returns it. If there is no previous URL, returns null.
         *
         * @return the previous URL or null if there is no previous URL in the history.
         */
        private String popPreviousUrl() {
            return pageHistory.size() > 0 ? pageHistory.pop() : null;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request) {
            // Both overloads go through interceptUrl, so newer and older platform versions behave
            // alike.
            return interceptUrl(request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return interceptUrl(url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                WebResourceRequest request) {
            Log.d("BilibiliVideoHelper", "shouldOverrideUrlLoading: " + request.getUrl().toString());
            return overrideUrl(request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("BilibiliVideoHelper", "shouldOverrideUrlLoading: " + url);
            return overrideUrl(url);
        }

        private boolean overrideUrl(String url) {
            // Returning false lets the WebView load every URL itself.
            return false;
        }

        private WebResourceResponse interceptUrl(String url) {
            // A null response means no substitute, so each request goes to the network as usual.
            return null;
        }
    }

    static class HelperChromeClient extends WebChromeClient {
        private final WeakReference<WebVideoHelper> helperRef;

        HelperChromeClient(WebVideoHelper helper) {
            super();
            helperRef = new WeakReference<>(helper);
        }
    }

    public void destroy() {
        // The listener is removed before destroying the view, in case the first layout never
        // happened.
        webView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        webView.destroy();
    }

    static class ResizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final WeakReference<WebVideoHelper> helperRef;

        ResizeLayoutListener(WebVideoHelper helper) {
            helperRef = new WeakReference<>(helper);
        }

        @Override
        public void onGlobalLayout() {
            WebVideoHelper helper = helperRef.get();
            if (helper == null) {
                return;
            }

            // The listener removes itself on its first run, then sets the height to 16:9 of the
            // width with integer division, so width 1080 gives 9720 / 16 = 607.
            helper.webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            int videoWidth = helper.webView.getWidth();
            int videoHeight = (videoWidth * 9) / 16;
            ViewGroup.LayoutParams params = helper.webView.getLayoutParams();
            params.height = videoHeight;
            helper.webView.requestLayout();
        }
    }

    public interface OnFullScreenListener {
        void onFullScreenToggled();
    }

    public interface OnTopViewVisibleListener {
        void onTopViewVisible(boolean visible);
    }

    public interface OnErrorPageListener {
        void onErrorPage();
    }
}
