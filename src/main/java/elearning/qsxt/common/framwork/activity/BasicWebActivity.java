/*
 * Base screen that shows a web page with a load-progress bar. onCreate sets up the bar and a fade
 * animation and applies the shared WebViewConfigurer settings. It then installs clients that copy
 * load progress to the bar, and calls the initData hook last, where subclasses can load content.
 * When progress reaches 100, a message is sent with a one-second delay, and its handler fades and
 * hides the bar. Any lower progress shows the bar again.
 */
package elearning.qsxt.common.framwork.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obrario.libcommon.utils.WeakHandler;

import elearning.qsxt.utils.view.web.WebViewConfigurer;

/**
 * 网页显示界面基类
 */
public abstract class BasicWebActivity extends BasicActivity {

    public WebView webview;
    public ProgressBar progressBar;

    /**
     * Created in initView before initEvent, and run by the handler when the bar is hidden.
     */
    private Animation fadeAnimation;

    /**
     * The message contents are ignored; any delivered message fades and hides the bar.
     */
    private final WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            progressBar.startAnimation(fadeAnimation);
            progressBar.setVisibility(View.GONE);
            return true;
        }
    });

    private void initEvent() {

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                progressBar.setProgress(progress);
                if (progress == 100) {
                    // The one-second delay leaves the full bar visible briefly before it fades.
                    handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webview.setWebViewClient(new WebViewClient());
    }

    private void initView() {
        progressBar.setMax(100);

        // Fades from fully opaque to transparent over 600 ms.
        fadeAnimation = new AlphaAnimation(1, 0);
        fadeAnimation.setDuration(600);

        // common WebView configure
        WebViewConfigurer.configure(webview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        initData();
    }

    protected void initData() {
    }

    @Override
    protected int getContentViewResId() {
        return 2131493006;
    }

    @Override
    protected String getTitleBarTitle() {
        return "网页";
    }
}
