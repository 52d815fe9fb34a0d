/*
 * Records how long each page is shown and batches those records into upload sessions.
 * addPageinfoList appends an open record to a list owned by the caller, and adduserPageinfodb
 * later closes the newest record for that page, stamps the cached session id and the end time, and
 * writes the record to the database. The current session id lives in UserReqCache. Before each new
 * record is built, the code checks whether that session holds 100 rows; if so it uploads every
 * stored session and starts a new one.
 */
package elearning.qsxt.common.userbehavior;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import elearning.common.utils.cache.UserCache;
import elearning.common.utils.cache.UserReqCache;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.logic.LoginLogic;
import elearning.qsxt.common.userbehavior.db.Pageinfo;
import elearning.qsxt.common.userbehavior.db.PageinfoDbDao;
import elearning.qsxt.common.userbehavior.db.PageinfoDbHelper;
import elearning.qsxt.common.userbehavior.db.Session;
import elearning.qsxt.common.userbehavior.db.SessionDbDao;

import java.util.List;

public class PageinfoUtils {

    /**
     * Created lazily by getPageinfoDao; stays null while creation keeps failing.
     */
    private PageinfoDbDao dPageinfoDao = null;

    private SessionDbDao dSessionDao = null;

    private static PageinfoUtils instance;

    /**
     * Lazily created on first call; every caller shares the same DAO wrappers.
     */
    public static PageinfoUtils getInstance() {
        if (instance == null) {
            instance = new PageinfoUtils();
        }
        return instance;
    }

    /**
     * Built from the helper's cached session Dao on first use; if that throws, the trace is
     * printed, null is returned, and the next call tries again.
     */
    public SessionDbDao getSessionDao() {
        if (dSessionDao == null) {
            try {
                dSessionDao = new SessionDbDao(PageinfoDbHelper.getInstance(App.getApplicationContext()).getSessionDb());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dSessionDao;
    }

    public PageinfoDbDao getPageinfoDao() {
        if (dPageinfoDao == null) {
            try {
                dPageinfoDao = new PageinfoDbDao(PageinfoDbHelper.getInstance(App.getApplicationContext()).getPageinfoDb());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dPageinfoDao;
    }

    /**
     * Builds an open record (no end time or session id yet) and appends it to the caller's list.
     */
    void addPageinfoList(String targetClassName, List<Pageinfo> mPageinfoList, int classId, int courseId, int netType) {
        Pageinfo pageinfo = new Pageinfo();
        // The upload check runs first, so a full session is rolled over before this page starts;
        // the record gets its session id only when it is closed.
        uploadDataAction(getSessionIdFromCache());
        // User and school ids are parsed from strings, so a non-numeric value throws
        // NumberFormatException and nothing is appended.
        pageinfo.setUserId(Integer.parseInt(App.getUser().getId()));
        pageinfo.setSchoolId(Integer.parseInt(App.getUser().getSchoolId()));
        pageinfo.setUserType(UserCache.getInt("userRole"));
        pageinfo.setClientType(Build.MODEL);
        pageinfo.setOsVersion(Build.VERSION.RELEASE);
        pageinfo.setClassId(classId);
        pageinfo.setCourseId(courseId);
        pageinfo.setPageName(targetClassName);
        pageinfo.setStartTime(System.currentTimeMillis());
        pageinfo.setNetType(netType);
        pageinfo.setAppType(App.isDegree() ? "1" : "2");
        // If the package lookup fails, appVersion stays unset but the record is still added.
        try {
            String versionName=App.getApplicationContext().getPackageManager().getPackageInfo(App.getApplicationContext().getPackageName(),0).versionName;
            pageinfo.setAppVersion(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mPageinfoList.add(pageinfo);
    }

    /**
     * Reads the id that setSessionIdStatus writes under the same two keys.
     */
    public int getSessionIdFromCache() {
        return UserReqCache.getInt("userbehavior", "userbehavior",0);
    }

    /**
     * Scans from the end so the latest entry for the page is closed, e.g. closing A on [A, B, A]
     * inserts index 2 and leaves [B]; with no match nothing is written.
     */
    void adduserPageinfodb(String targetClassName, List<Pageinfo> mPageinfoList, int classId, int courseId) throws Exception {
        for (int i = mPageinfoList.size() - 1; i > -1; i--) {
            if (mPageinfoList.get(i).getPageName().equals(targetClassName)) {
                Pageinfo pageinfo = mPageinfoList.get(i);
                pageinfo.setClassId(classId);
                pageinfo.setCourseId(courseId);
                pageinfo.setSessionId(getSessionIdFromCache());
                pageinfo.setEndTime(System.currentTimeMillis());
                getPageinfoDao().insert(pageinfo);
                // Removes every entry with that page name, walking backwards so the indices still
                // to be visited stay valid.
                for (int j = mPageinfoList.size() - 1; j > -1; j--) {
                    if (mPageinfoList.get(j).getPageName().equals(targetClassName)) {
                        mPageinfoList.remove(j);
                    }
                }
                // Stops the outer scan, whose index may no longer be valid after the removals.
                break;
            }
        }
    }

    String getActivityPackname(Activity activity){
        return activity.getLocalClassName();
    }

    /**
     * Inserts an empty Session, reads back its generated id, moves rows still tagged with session
     * 0 into it, and makes it the cached current session; the insert must run first so the new row
     * is the last one read.
     */
    public void addUserBehaviorSessioninfo() throws Exception {
        Session session = new Session();
        getSessionDao().insert(session);
        int sessionId = getSessionId();
        getPageinfoDao().updateSessionId(sessionId);
        setSessionIdStatus(sessionId);
    }

    /**
     * Takes the id of the last row that queryForAll returns; on an empty table get(-1) throws, is
     * caught, and 0 is returned.
     */
    public int getSessionId() {
        int id = 0;
        try {
            List<Session> mListSession = PageinfoDbHelper.getInstance(App.getApplicationContext()).getSessionDb().queryForAll();
            id = mListSession.get(mListSession.size() - 1).getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public void setSessionIdStatus(int sessionId) {
        UserReqCache.putInt("userbehavior", "userbehavior", sessionId);
    }

    /**
     * Sends nothing unless both tables have rows; each session is sent through its own LoginLogic,
     * and errors are printed, not thrown.
     */
    public void uploadUserBehavior() {
        try {
            List<Pageinfo> mListPageinfo = PageinfoDbHelper.getInstance(App.getApplicationContext()).getPageinfoDb().queryForAll();
            List<Session> mListSession = PageinfoDbHelper.getInstance(App.getApplicationContext()).getSessionDb().queryForAll();
            if (mListSession.size() != 0 && mListPageinfo.size() != 0) {
                for (Session session : mListSession) {
                    LoginLogic loginLogic = new LoginLogic(App.getApplicationContext());
                    loginLogic.sendPageinfo(session);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when at least 100 rows carry this session id, e.g. 99 gives false and 100 gives
     * true; a failed query gives false.
     */
    public boolean isNeedToUploadData(int sessionId) {
        boolean status = false;
        try {
            List<Pageinfo> mListPageinfo = PageinfoDbHelper.getInstance(App.getApplicationContext()).getPageinfoDb()
                    .queryBuilder().where().eq("sessionId", sessionId).query();
            if (mListPageinfo.size() >= 100) {
                status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Uploads every stored session and then opens a new one; a failure while opening it is logged
     * and swallowed.
     */
    public void uploadDataAction(int sessionId) {
        if (isNeedToUploadData(sessionId)) {
            try {
                uploadUserBehavior();
                addUserBehaviorSessioninfo();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("uploadDataError", "数据上传失败");
            }
        }
    }
}
