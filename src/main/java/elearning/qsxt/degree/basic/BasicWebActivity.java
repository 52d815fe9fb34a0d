/*
 * A subclass gets a configured WebView and a progress bar wired to its load progress, and it loads
 * its page by overriding initData, which onCreate calls once both are set up.
 */
package elearning.qsxt.degree.basic;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.utils.view.web.WebViewConfigurer;

/**
 * 网页显示界面基类：布局中须有 R.id.webview 和 R.id.progressBar。
 * 进度条随页面加载前进，加载完成后隐藏；视图就绪后调用 initData。
 */
public abstract class BasicWebActivity extends BasicActivity {

    public WebView webview;
    public ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webview = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // WebChromeClient reports progress from 0 to 100, so a max of 100 lets each value be set
        // as is.
        progressBar.setMax(100);
        WebViewConfigurer.configure(webview);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                progressBar.setProgress(progress);
                // Any value below 100 shows the bar again, so it reappears on each new page load
                // and hides when that load finishes.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        // Links open inside this WebView rather than in another app.
        webview.setWebViewClient(new WebViewClient());
        // initData runs last, after both clients are set, so a page that a subclass loads there
        // already reports progress.
        initData();
    }

    protected void initData() {
    }
}
