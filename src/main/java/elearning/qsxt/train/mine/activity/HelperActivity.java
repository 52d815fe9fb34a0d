/*
 * Web screen titled with the common-questions heading. Its data step reveals the progress bar and
 * loads a help page.
 */
package elearning.qsxt.train.mine.activity;

import android.view.View;

import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.BasicWebActivity;
import elearning.qsxt.train.mine.constant.MineConstant;

/**
 * <pre>
 * Acitivty目的：常见问题页面
 * </pre>
 */
public class HelperActivity extends BasicWebActivity {

    @Override
    protected String getTitleBarTitle() {
        return "常见问题";
    }

    @Override
    protected void initData() {
        progressBar.setVisibility(View.VISIBLE);
        // App.isDegree() selects HELPER_URL; otherwise PX_HELPER_URL is loaded.
        webview.loadUrl(App.isDegree() ? MineConstant.HELPER_URL : MineConstant.PX_HELPER_URL);
    }
}
