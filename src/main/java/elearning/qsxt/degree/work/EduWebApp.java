/*
 * Fills in BaseWebApp's two hooks: home is TabActivity, and the sub-page class is this one, so its
 * sub-pages report the same home screen.
 */
package elearning.qsxt.degree.work;

import android.app.Activity;

import elearning.qsxt.common.framwork.activity.extend.webapp.BaseWebApp;
import elearning.qsxt.degree.TabActivity;

/**
 * 信息中心网页的下级页面：打开 "params" 中的 url，再次点击的条目仍在本页面类中打开
 */
public class EduWebApp extends BaseWebApp {

    @Override
    protected Class<? extends Activity> getHomeActivity() {
        return TabActivity.class;
    }

    @Override
    protected Class<? extends BaseWebApp> getSubActivity() {
        return EduWebApp.class;
    }
}
