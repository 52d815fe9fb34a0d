/*
 * Turns a JSON "params" intent extra into the page URL and title bar text, then gives the page
 * three extra JavaScript bridges on top of the parent's. The page can ask for its params back,
 * which arrive as the argument of its own loadWebContent function; it can open another screen of
 * the subclass-chosen type with new params; or it can close back to a subclass-chosen home screen.
 * The loading dialog is hidden half a second after the page reaches full progress, unless the page
 * has taken over the dialog through the parent's loading bridge. Subclasses supply only the home
 * and sub screen classes.
 */
package elearning.qsxt.common.framwork.activity.extend.webapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obrario.libcommon.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWebApp extends BasicWebViewActivity {
    private static final String TAG = "BaseWebApp";
    private String url;
    private String params;

    @Override
    protected String getUrl() {
        return url;
    }

    /**
     * The parent's onCreate calls this before initOption, so url is set before initWebData reads
     * it through getUrl.
     */
    @Override
    protected void getIntentExtra() {
        params = getIntent().getStringExtra("params");

        try {
            if (params != null) {
                JSONObject obj = new JSONObject(params);
                // Both keys are required: getString throws on a missing key, and because the title
                // is read first, a missing "naviBarTitle" leaves url null as well.
                String title = obj.getString("naviBarTitle");
                url = obj.getString("url");

                if (!TextUtils.isEmpty(title)) {
                    style_2.centerElementBody = title;
                    titleBar.updateTitleBar(style_2);
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "getIntentExtra", e);
        }


    }

    @Override
    protected String getTitleName() {
        // Left empty because the real title comes from params in getIntentExtra.
        return "";
    }

    @Override
    protected void initLogics() {

    }

    @Override
    protected void setWebview() {
        super.setWebview();
        // Turns off the WebView application cache on top of the shared settings applied by super.
        webview.getSettings().setAppCacheEnabled(false);
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if (newProgress == 100) {
                    // The delayed message is checked on delivery, so if the page calls loading()
                    // within these 500 ms the dialog stays up.
                    progressBarHideHandler.sendEmptyMessageDelayed(0, 500);
                }
            }

        });
    }


    /**
     * This overrides dispatchMessage, so every message runs the check whatever its what value; it
     * is bound to the thread that constructs the activity.
     */
    private Handler progressBarHideHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            if (!isHandLoading) {
                dismissDlg();
            }
        }

        ;
    }

    ;

    @Override
    protected void addJavascriptInterface() {
        super.addJavascriptInterface();
        // Each name becomes a global object in the page's JavaScript, for example
        // window.ReqParam.initParam().
        webview.addJavascriptInterface(new ReqParam(), "ReqParam");
        webview.addJavascriptInterface(new ItemClickListener(),
                "ItemClickListener");
        webview.addJavascriptInterface(new WebCloseInterface(),
                "WebCloseInterface");

    }

    class ReqParam {

        @JavascriptInterface
        public void initParam() {
            // Nothing is sent to the page when the activity was started without params.
            if (params != null) {
                final String content;
                try {
                    // Re-parsing validates params; malformed JSON is logged and the page gets no
                    // call.
                    content = new JSONObject(params).toString();
                } catch (JSONException e) {
                    LogUtil.e(TAG, "initParam", e);
                    return;
                }
                // Bridge methods run on a WebView background thread, so the call into the page is
                // posted to the view's thread.
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        // The JSON text is placed unquoted, so the page receives it as an object
                        // literal.
                        webview.loadUrl("javascript:loadWebContent("
                                + content + ")");
                    }
                });
            }

        }
    }

    class WebCloseInterface {

        @JavascriptInterface
        public void close() {
            backToHomeActivity();
        }
    }


    class ItemClickListener {
        @JavascriptInterface
        public void click(String params) {
            Intent intent = new Intent(BaseWebApp.this, getSubActivity());
            // A null from the page becomes "", which the new screen's getIntentExtra fails to
            // parse and logs, leaving its url null.
            intent.putExtra("params", params == null ? "" : params);
            startActivity(intent);

        }
    }

    protected void backToHomeActivity() {
        Intent intent = new Intent(this, getHomeActivity());
        // With CLEAR_TOP, when the home activity is already in the task, every activity above it
        // finishes, which closes the whole chain of nested web screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * get Activity which is main page.
     *
     * @return
     */
    protected abstract Class<? extends Activity> getHomeActivity();

    /**
     * get sub webapp Class
     *
     * @return
     */
    protected abstract Class<? extends BaseWebApp> getSubActivity();
}
