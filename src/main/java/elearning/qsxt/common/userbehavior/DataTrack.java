/*
 * Records which pages the user visits and which actions they take, driven by activity lifecycle
 * events. On resume it opens a visit record for the current activity in a shared static list, and
 * on pause it closes the matching records and passes them to PageInfoService for storage.
 * addUserInfo and addUserInfoDb do the same for names supplied by callers. addUserAction records a
 * named action against the last resumed or paused activity.
 */
package elearning.qsxt.common.userbehavior;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.obrario.libbase.bll.ServiceManager;

import elearning.common.framwork.controller.BaseActivity;
import elearning.qsxt.common.userbehavior.bean.UserPageInfo;
import elearning.qsxt.common.userbehavior.bll.PageInfoService;

import java.util.ArrayList;
import java.util.List;

public class DataTrack extends BaseActivity implements Application
        .ActivityLifecycleCallbacks {

    /**
     * Created on the first call to getInstance; the null check holds no lock.
     */
    private static DataTrack mWeLifecycleCallBacks;
    /**
     * Last activity seen by onActivityResumed or onActivityPaused; getClassName and addUserAction
     * read it, and it stays null until the first such event.
     */
    private Activity curActivity;
    /**
     * Open visit records shared by all callers: PageInfoService appends on start and removes
     * entries once they are written on end.
     */
    private static List<UserPageInfo> mPageinfoList = new ArrayList<UserPageInfo>();

    public static DataTrack getInstance() {
        if (mWeLifecycleCallBacks == null) {
            mWeLifecycleCallBacks = new DataTrack();
        }
        return mWeLifecycleCallBacks;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Must be set before getClassName, which dereferences it.
        curActivity = activity;
        // 页面显示时开始记录访问
        if (!TextUtils.isEmpty(getClassName())) {
            // Unlike addUserInfo there is no duplicate check, so each resume adds a new record;
            // the pause later closes every record with that name.
            ServiceManager.getService(PageInfoService.class).addPageInfoList(getClassName(), mPageinfoList);
        }
    }

    /**
     * getLocalClassName strips the application package, e.g. "main.HomeActivity" for an activity
     * in a subpackage.
     */
    String getClassName() {
        return curActivity.getLocalClassName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        curActivity = activity;
        // 页面结束访问, 将页面访问记录写入数据库
        if (!TextUtils.isEmpty(getClassName())) {
            // Failures while closing records are only printed, so the lifecycle callback itself
            // never throws.
            try {
                ServiceManager.getService(PageInfoService.class).addUserPageInfoDb(getClassName(), mPageinfoList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * 开始记录页面访问（列表中已有同名页面时跳过）
     */
    public void addUserInfo(String targetClassName) {

        // Skips empty names and names that already have an open record, so a repeated call does
        // not start a second visit.
        if (TextUtils.isEmpty(targetClassName) || isContainInList(targetClassName)) {
            return;
        }
        ServiceManager.getService(PageInfoService.class).addPageInfoList(targetClassName, mPageinfoList);
    }

    /**
     * 结束页面访问并写入数据库（列表中有该页面时）
     */
    public void addUserInfoDb(String targetClassName) {
        // Closes only when an open record with this name exists; otherwise there is nothing to
        // write.
        if (TextUtils.isEmpty(targetClassName) || !isContainInList(targetClassName)) {
            return;
        }
        try {
            ServiceManager.getService(PageInfoService.class).addUserPageInfoDb(targetClassName, mPageinfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 记录用户动作如 点击、输入
     *
     * @param resId strings资源文件ID
     */
    public void addUserAction(int resId) {

        try {
            // Before the first resume or pause curActivity is null and the action is dropped;
            // getString throws for an unknown resId, which the catch absorbs.
            if (curActivity != null) {
                String name = curActivity.getString(resId);
                ServiceManager.getService(PageInfoService.class).addUserPageAction(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan by page name; records with an empty name are skipped.
     */
    private boolean isContainInList(String targetClassName) {
        for (UserPageInfo pageinfo : mPageinfoList) {
            if (!TextUtils.isEmpty(pageinfo.getPageName())) {
                if (pageinfo.getPageName().equals(targetClassName)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected int getContentViewResId() {
        return 0;
    }


}
