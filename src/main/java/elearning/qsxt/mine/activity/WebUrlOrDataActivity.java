/*
 * Shows either a URL or an inline HTML string in the inherited web view, choosing between them
 * from Intent extras. A non-empty "contentUrl" wins over "content", and "contentIsLocal" treats
 * that URL as a file path. Back presses walk the web history before leaving the screen. The title
 * and the reported class name also come from extras.
 */
package elearning.qsxt.mine.activity;

import android.text.TextUtils;
import android.view.View;

import elearning.qsxt.common.framwork.activity.BasicWebActivity;

public class WebUrlOrDataActivity extends BasicWebActivity {

    @Override
    public String getLocalClassName() {
        return getIntent().getStringExtra("localClassName");
    }

    @Override
    protected void initData() {
        progressBar.setVisibility(View.VISIBLE);
        String url = getIntent().getStringExtra("contentUrl");
        if (!TextUtils.isEmpty(url)) {
            if (getIntent().getBooleanExtra("contentIsLocal",false)) {
                webview.loadUrl("file://" + url);
            } else {
                webview.loadUrl(getIntent().getStringExtra("contentUrl"));
            }
        } else {
            String content = getIntent().getStringExtra("content");
            String type = "text/html";
            String encoding = "UTF-8";
            // With neither a URL nor content, nothing is loaded into the web view.
            if (! TextUtils.isEmpty(content)) {
                webview.loadDataWithBaseURL(null, getIntent().getStringExtra("content"), type, encoding, null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getTitleBarTitle() {
        return getIntent().getStringExtra("title");
    }


}
