/*
 * Keeps app-wide state in static members: the application instance, the current node id, and
 * values stored in the application's extras map under fixed keys. Those values are the current
 * course, an analysis resource and a lazily created WeChat API handle. The application must be set
 * through setApplication or initFromActivity first, because the getters read from it and throw
 * NullPointerException otherwise. The node id is also stored per course through UserCache, keyed
 * by the current course's realCourseId.
 */
package elearning.qsxt.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import elearning.CApplication;
import elearning.qsxt.utils.course.model.Course;
import elearning.qsxt.utils.course.model.Resource2;
import elearning.qsxt.utils.cache.UserCache;

/**
 * description: 全局变量
 */

public class AppGlobals {

    @SuppressLint("StaticFieldLeak")
    private static CApplication application;

    /**
     * Held only in memory; setCurrentNodeId does not write it to UserCache, which only
     * saveCurrentNodeIdForCourse does.
     */
    private static String currentNodeId;

    public static void setApplication(Context context) {
        // The cast throws ClassCastException unless the context is the CApplication instance, and
        // it replaces any earlier value.
        application = (CApplication) context;
    }

    public static CApplication getApplication() {
        return application;
    }

    public static Course getCurrentCourseInfo() {
        // Returns null when no course has been stored under the class's simple name.
        Object courseInfo = application.getExtra(Course.class.getSimpleName());
        return courseInfo == null ? null : ((Course) courseInfo);
    }

    public static void setCurrentCourseInfo(Course course) {
        application.putExtra(Course.class.getSimpleName(), course);
    }

    public static void setCurrentNodeId(String currentNodeId) {
        AppGlobals.currentNodeId = currentNodeId;
        // Kept in step with AppState, which stores the node id per course.
        AppState.setCurNodeId(currentNodeId);
    }

    public static String getCurrentNodeId() {
        return currentNodeId;
    }

    public static String loadCurrentNodeIdForCourse() {
        Course courseInfo = getCurrentCourseInfo();
        // Example: realCourseId 42 gives the key "42_curNodeId". With no current course the key is
        // "0_curNodeId", which all course-less calls share.
        String courseId = String.valueOf(courseInfo == null ? 0 : courseInfo.realCourseId);
        return UserCache.getString(courseId + "_curNodeId");
    }

    public static void saveCurrentNodeIdForCourse(String nodeId) {
        Course courseInfo = getCurrentCourseInfo();
        String courseId = String.valueOf(courseInfo == null ? 0 : courseInfo.realCourseId);
        // Builds the same key as loadCurrentNodeIdForCourse, so a save is read back only while the
        // same course is current.
        UserCache.setString(courseId + "_curNodeId", nodeId);
    }


    public static Resource2 getCurrentAnalysis() {
        // The key string must stay identical to the one in setCurrentAnalysis.
        Object resource = application.getExtra("currentaAnalysis");
        return resource == null ? null : (Resource2) resource;
    }

    public static void setCurrentAnalysis(Resource2 resource) {
        application.putExtra("currentaAnalysis", resource);
    }

    public static void initFromActivity(Activity activity) {
        // Fills only an unset field, so an application set earlier is never replaced.
        if (application == null) {
            application = (CApplication) activity.getApplicationContext();
        }
    }

    /**
     * 当前课程的teachplanCourseId，若无课程则为null
     *
     * @return teachplanCourseId
     */
    public static String getTeachplanCourseId() {
        return getCurrentCourseInfo() == null ? null : getCurrentCourseInfo().teachplanCourseId;
    }

    public static IWXAPI getWxApi() {
        Object iwxapi = application.getExtra(IWXAPI.class.getSimpleName());
        // The first call creates, registers and caches the handle; later calls return the cached
        // one.
        return iwxapi == null ? createWxApi() : (IWXAPI) iwxapi;
    }

    private static IWXAPI createWxApi() {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(application, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Storing it under the class's simple name is what lets getWxApi find and reuse this
        // instance.
        application.putExtra(IWXAPI.class.getSimpleName(), wxApi);
        return wxApi;
    }
}
