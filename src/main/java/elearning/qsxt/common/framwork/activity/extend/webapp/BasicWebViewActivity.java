/*
 * Base screen that hosts one WebView from its layout and loads the URL a subclass returns.
 * onCreate calls getIntentExtra before initOption, so subclasses can read intent data before the
 * view is set up. initOption configures the view, shows the loading dialog, registers the
 * JavaScript bridges and only then loads the URL. Pages can show toasts, write to the log, and
 * show or hide the loading dialog, while isHandLoading records that the page itself owns the
 * dialog.
 */
package elearning.qsxt.common.framwork.activity.extend.webapp;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.dialog.ProgressDialog;
import com.obrario.libcommon.utils.LogUtil;
import elearning.qsxt.utils.view.webview.WebViewSetting;

public abstract class BasicWebViewActivity extends BasicActivity {
    protected ProgressDialog mLoadingDlg;
    protected WebView webview;
    private Context context;
    protected WebCache webCache = new WebCache();
    /**
     * True from the page's loading() call until finishLoading(); subclasses read it before hiding
     * the dialog on their own.
     */
    protected boolean isHandLoading = false;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_web_base;
    }

    protected abstract String getUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for Alert, where a plain this would be the bridge object rather than the activity.
        context = this;
        getIntentExtra();
        initOption();
    }

    protected void getIntentExtra() {

    }

    protected void initOption() {
        initWebView();
        initWebData();
    }

    protected void initWebView() {
        webview = (WebView) findViewById(R.id.content);
        setWebview();
    }

    protected void initWebData() {
        showProgressDialog();
        // Bridges must be added before loadUrl, since a WebView exposes added objects only from
        // its next page load.
        addJavascriptInterface();
        webview.loadUrl(getUrl());
    }

    protected void setWebview() {
        WebViewSetting.set(webview);
    }

    protected void addJavascriptInterface() {
        webview.addJavascriptInterface(new LoadingInterface(), "LoadingInterface");
        webview.addJavascriptInterface(new FinishLoadingInterface(), "FinishLoadingInterface");
        webview.addJavascriptInterface(new Alert(), "Alert");
        webview.addJavascriptInterface(new LogInterface(), "LogInterface");
    }

    protected class Alert {

        @JavascriptInterface
        public void alert(String message) {
            ToastUtil.toast(context, message);
        }
    }

    protected class LoadingInterface {

        @JavascriptInterface
        public void loading() {

            // Called off the main thread, so the flag and dialog are changed on the UI thread, in
            // the same order a subclass handler sees them.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isHandLoading = true;
                    showProgressDialog();
                }
            });
        }
    }

    protected class FinishLoadingInterface {

        @JavascriptInterface
        public void finishLoading() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hiding happens before the flag clears; both run on the UI thread, so no
                    // handler runs between them.
                    dismissDlg();
                    isHandLoading = false;
                }
            });

        }
    }

    protected class LogInterface {
        /**
         * All four levels share this tag, separate from the activity's own log tag.
         */
        private static final String TAG = "LogInterface";

        @JavascriptInterface
        public void debug(String params) {
            LogUtil.d(TAG, params);
        }

        @JavascriptInterface
        public void info(String params) {
            LogUtil.i(TAG, params);
        }

        @JavascriptInterface
        public void warn(String params) {
            LogUtil.w(TAG, params);
        }

        @JavascriptInterface
        public void error(String params) {
            LogUtil.e(TAG, params);
        }
    }

    protected void showProgressDialog() {
        // Reuses a dialog that is already showing, so initWebData and a later page loading() call
        // do not stack two dialogs; otherwise the inherited showProgressDialog(String) creates one
        // and it is kept.
        if (mLoadingDlg == null || !mLoadingDlg.isShowing()) {
            mLoadingDlg =showProgressDialog("请稍候");
        }
    }

    protected void dismissDlg() {
        // Does nothing when no dialog exists or it is already hidden.
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }
    }
}
