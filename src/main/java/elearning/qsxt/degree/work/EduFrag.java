/*
 * Shows the info center page from the app's web host in a WebView, with a progress bar that fades
 * out once loading ends. Links that start with the host load inside the WebView; any other link is
 * handed to an external app through ACTION_VIEW. Three JavaScript bridges let the page fetch the
 * user's details (ReqParam, which replies by calling the page's loadWebContent), open EduWebApp
 * with a parameter string (ItemClickListener) and write log lines (LogInterface). onCreateView
 * must call initView before initData, because initData uses the progress bar and WebView that
 * initView sets up.
 */
package elearning.qsxt.degree.work;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.base.BasicFragment;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.utils.config.environment.AppBuildConfig;
import elearning.qsxt.utils.view.webview.WebViewSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class EduFrag extends BasicFragment {
    public WebView webview;
    public ProgressBar progressBar;
    public Animation progressBarHideAnimation;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View root = inflater.inflate(R.layout.edu_work_item_view,container, false);
        initView(root);
        initData();
        return root;
    }

    protected void initView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.edu_work_detail_progress);
        // Matches the 0 to 100 range that WebChromeClient reports progress in.
        progressBar.setMax(100);
        // Fades from fully opaque to fully transparent over 600 ms.
        progressBarHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        progressBarHideAnimation.setDuration(600);

        webview = (WebView) view.findViewById(R.id.content);
        WebViewSetting.set(webview);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged (WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // At 100 the page has finished loading; the hide message is delayed by 1000 ms, so
                // the full bar stays visible for a second before it fades.
                if (newProgress == 100) {
                    progressBarHideHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        });
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links that start with the host prefix keep the WebView's default handling, so
                // they load in place.
                if (url != null && url.startsWith(AppBuildConfig.WEB_APP_HOST)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                if (url != null) {
                    try {
                        // The BROWSABLE category and the cleared component and selector let the
                        // system choose the target only by the URI, among activities that accept
                        // browsable links.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("EduFrag", "No application can handle " + url);
                    }
                }
                // Returning true stops the WebView from loading any non-host URL, even when no app
                // could open it.
                return true;
            }

        });
    }

    protected void initData() {
        progressBar.setVisibility(View.VISIBLE);
        webview.loadUrl(AppBuildConfig.WEB_APP_HOST +
                "resources/views/infoCenter.html");
        addJavascriptInterface();
    }

    private void addJavascriptInterface() {
        // These names become the JavaScript objects the page calls, for example
        // ReqParam.initParam().
        webview.addJavascriptInterface(new EduFrag.ReqParam(), "ReqParam");
        webview.addJavascriptInterface(new EduFrag.ItemClickListener(), "ItemClickListener");
        webview.addJavascriptInterface(new EduFrag.LogInterface(), "LogInterface");
    }

    /**
     * Writes the page's debug text to the log at error level under the tag "Debug".
     */
    class LogInterface {
        @JavascriptInterface
        public void debug(String msg) {
            Log.e("Debug", msg);
        }
    }

    // 把当前用户信息传给网页
    class ReqParam {
        @JavascriptInterface
        public void initParam() {
            // Final so that the posted Runnable can read it.
            final JSONObject namesJson = new JSONObject();
            try {
                User user = App.getUser();
                namesJson.put("userName", user.getName());
                namesJson.put("gender", user.getInfo("Gender"));
                namesJson.put("schoolId", user.getSchoolId());
                namesJson.put("studentId", user.getStudentId());
                namesJson.put("userId", user.getId());
                namesJson.put("phone", user.getInfo("Phone"));
                namesJson.put("address", user.getInfo("Address"));
                namesJson.put("photoUrl", user.getInfo("Photo"));
                // Passes the host prefix to the page as its baseUrl value.
                namesJson.put("baseUrl", AppBuildConfig.WEB_APP_HOST);
                // JavascriptInterface methods run off the UI thread, so loadUrl is posted to the
                // WebView.
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        // The JSON text is also a valid JavaScript object literal, so it is
                        // spliced in directly as the argument to the page's loadWebContent.
                        webview.loadUrl("javascript:loadWebContent(" + namesJson.toString() + ")");
                    }
                });
            } catch (JSONException e) {
                // On a JSON error the page gets no callback.
                Log.e("ReqParam", "Failed to create JSON object for Web view");
            }

        }
    }

    class ItemClickListener {
        @JavascriptInterface
        public void click(String params) {
            // The page's params string is forwarded unchanged as the "params" extra.
            Intent intent = new Intent(getActivity(), EduWebApp.class);
            intent.putExtra("params", params);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Any message sent to this handler hides the bar; the message's content is ignored.
     */
    protected Handler progressBarHideHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // The fade animation is started before the bar is set to GONE.
            progressBar.startAnimation(progressBarHideAnimation);
            progressBar.setVisibility(View.GONE);
        }
    };
}
