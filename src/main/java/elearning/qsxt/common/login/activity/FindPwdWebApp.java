/*
 * Web screen whose home is PeixunLoginActivity and whose sub pages open further FindPwdWebApp
 * screens, so the page's close returns to that login screen.
 */
package elearning.qsxt.common.login.activity;

import android.app.Activity;

import elearning.qsxt.common.framwork.activity.extend.webapp.BaseWebApp;

public class FindPwdWebApp extends BaseWebApp {

    @Override
    protected Class<? extends Activity> getHomeActivity() {
        return PeixunLoginActivity.class;
    }

    @Override
    protected Class<? extends BaseWebApp> getSubActivity() {
        return FindPwdWebApp.class;
    }
}
