/*
 * Keeps app-wide state in a static field and in the extras of the CApplication instance: the
 * current course, the current exercise analysis and a cached IWXAPI handle. setApp or initApp must
 * run before any other method, because every other method uses app. The node and download keys are
 * stored in UserCache under a key prefixed with the current course's realCourseId, so each course
 * keeps its own values.
 */
package elearning.qsxt.common;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import elearning.CApplication;
import elearning.qsxt.utils.cache.UserCache;
import elearning.qsxt.utils.course.model.Course;
import elearning.qsxt.utils.course.model.Resource2;

public class AppState {


    /**
     * Holds the application object, which lives as long as the process, so this static reference
     * does not keep an Activity alive; the annotation silences the lint warning.
     */
    @SuppressLint("StaticFieldLeak")
    private static CApplication app;

    public static CApplication getApp() {
        return app;
    }

    /**
     * Always overwrites app, and the cast throws ClassCastException unless the context is a
     * CApplication.
     */
    public static void setApp(Context app) {
        AppState.app = (CApplication) app;
    }


    public static void setCurNodeId(String curNodeId) {
        Course currentCourse = getCurrentCourse();
        // With no current course the prefix is 0, so the key becomes 0_curNodeId; with a
        // realCourseId of 42 it becomes 42_curNodeId.
        Object courseid = currentCourse == null ? (Object) 0 : currentCourse.realCourseId;
        UserCache.setString(courseid + "_" + "curNodeId", curNodeId);
    }

    public static String getCurNodeId() {
        Course currentCourse = getCurrentCourse();
        Object courseid = currentCourse == null ? (Object) 0 : currentCourse.realCourseId;
        return UserCache.getString(courseid + "_" + "curNodeId");
    }


    public static void setDownloadKey(String downloadKey) {
        Course currentCourse = getCurrentCourse();
        Object courseid = currentCourse == null ? (Object) 0 : currentCourse.realCourseId;
        UserCache.setString(courseid + "_" + "downloadKey", downloadKey);
    }

    public static String getDownloadKey() {
        Course currentCourse = getCurrentCourse();
        Object courseid = currentCourse == null ? (Object) 0 : currentCourse.realCourseId;
        return UserCache.getString(courseid + "_" + "downloadKey");
    }

    public static String getTeachplanCourseId() {
        return getCurrentCourse() == null ? null : getCurrentCourse().teachplanCourseId;
    }

    public static Course getCurrentCourse() {
        Object course = app.getExtra(Course.class.getSimpleName());
        return course == null ? null : (Course) course;
    }

    /**
     * 获取习题解析
     */
    public static Resource2 getCurrentAnalysis() {
        Object resource2 = app.getExtra("currentaAnalysis");
        return resource2 == null ? null : (Resource2) resource2;
    }

    public static IWXAPI getWxApi() {
        Object api = app.getExtra(IWXAPI.class.getSimpleName());
        // The first call creates and registers the API and stores it in the extras, so later calls
        // reuse that same instance.
        return api == null ? createWxApi() : (IWXAPI) api;
    }

    private static IWXAPI createWxApi() {
        IWXAPI api = WXAPIFactory.createWXAPI(app, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        app.putExtra(IWXAPI.class.getSimpleName(), api);
        return api;
    }

    /**
     * Unlike setApp, this keeps an app that is already set, so repeated calls leave the first
     * context in place.
     */
    public static void initApp(Context app) {
        if (AppState.app == null)
            AppState.app = (CApplication) app;
    }

    public static void setCurrentCourse(Course course) {
        app.putExtra(Course.class.getSimpleName(), course);
    }

    public static void setCurrentAnalysis(Resource2 analysis) {
        app.putExtra("currentaAnalysis", analysis);
    }
}
