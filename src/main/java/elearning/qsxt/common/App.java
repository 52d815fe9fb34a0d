/*
 * Getters and setters keep the current course, class course, resources and study record action in
 * plain static fields, so every caller sees the last value set; getUser and getStudyRecordAction
 * create their objects lazily on first use. Several methods only forward: init and the node id go
 * to AppState, the token to the app component of CApplication, while getUserBundle, isDegree and
 * isLearningStatus read from whatever user is current.
 */
package elearning.qsxt.common;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.obrario.libcommon.utils.ListUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import elearning.CApplication;
import elearning.qsxt.common.login.model.School;
import elearning.qsxt.common.login.model.StudentInfo;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.common.studyrecord.StudyRecordAction;
import elearning.qsxt.degree.find.course.model.ClassCourse;
import elearning.qsxt.degree.payments.model.ProductInfo;
import elearning.qsxt.degree.payments.model.ProductInfoList;
import elearning.qsxt.utils.config.ScreenParams;
import elearning.qsxt.utils.localserver.msf.config.Course;
import elearning.qsxt.utils.localserver.msf.config.Resource;

/**
 * Static session state of the older screens: the signed-in User, the course being studied and a
 * few flags. The application, the node id and the WeChat API come from AppState; the request
 * token goes to the app component's header client.
 */
public class App {

    /**
     * Static fields live until the process ends or a setter replaces them, and are shared by every
     * caller.
     */
    private static User user;
    private static Course currentCourse;
    private static Resource currentaAnalysis;
    private static Resource eLearning;
    private static ClassCourse curClassCourse;
    private static StudyRecordAction studyRecordAction;
    private static boolean onlyCodePay;

    public static void init(Context context) {
        AppState.initApp(context.getApplicationContext());
    }

    public static void initUser(Context context) {
        // Calling getUser here fills the user field, so after initUser it is never null.
        init(context);
        getUser();
    }

    public static CApplication getInstance() {
        return AppState.getApp();
    }

    public static Context getApplicationContext() {
        return CApplication.getAppContext();
    }

    /**
     * Never null: before a login sets one, an empty user is returned, which reads as logged out.
     */
    public static User getUser() {
        if (user == null) {
            // The empty StudentInfo is kept, so later calls return that same object until setUser
            // replaces it.
            user = new StudentInfo();
        }
        return user;
    }

    public static void setUser(User user) {
        // Passing null makes the next getUser create a fresh empty StudentInfo.
        App.user = user;
    }

    /**
     * A new bundle on each call, holding the user's studentId and schoolId request parameters.
     */
    public static Bundle getUserBundle() {
        Bundle bundle = new Bundle();
        // Values come from getUser, so before a login the bundle holds whatever the empty user
        // returns for these ids.
        bundle.putString("studentId", getUser().getStudentId());
        bundle.putString("schoolId", getUser().getSchoolId());
        return bundle;
    }

    public static boolean isDegree() {
        return getUser().getSchoolType() == School.DEGREE;
    }

    public static boolean isLearningStatus() {
        // Only status 1 counts as learning; any other value gives false.
        return getUser().getUserlearningStatus() == 1;
    }

    public static void initToken(String token) {
        CApplication.getAppComponent().setAuthorization(token);
    }

    public static void setLoginEvent(Context context) {
        // Does exactly what init does; nothing about the login is stored here.
        init(context);
    }

    public static void saveBindEmail(String email) {
        getUser().resetInfo(User.KEY_EMAIL, email);
    }

    public static void saveBindPhone(String phone) {
        getUser().resetInfo(User.KEY_PHONE, phone);
    }

    /**
     * Only activation codes are accepted when the first product offers a single pay type, type 2.
     */
    public static void saveIsOnlyCodePay(ProductInfoList productInfoList) {
        // Reset first, so a null product list or an empty one turns code-only pay off instead of
        // keeping the last answer.
        onlyCodePay = false;
        if (productInfoList != null && !ListUtil.isEmpty(productInfoList.getInfoList())) {
            ProductInfo productInfo = productInfoList.getInfoList().get(0);
            // For a first product whose pay types are [2] this is true; with [2, 3], [1] or none
            // it is false; products after the first are not looked at.
            onlyCodePay = !ListUtil.isEmpty(productInfo.getPayTypeList()) && productInfo.getPayTypeList().size() == 1
                    && productInfo.getPayTypeList().get(0).getTypeId() == 2;
        }
    }

    public static boolean isOnlyCodePay() {
        return onlyCodePay;
    }

    public static Course getCurrentCourse() {
        return currentCourse;
    }

    public static void setCurrentCourse(Course course) {
        currentCourse = course;
    }

    public static String getCurCourseId() {
        // Null when no course is set, so callers must cope with a null id.
        return currentCourse == null ? null : currentCourse.id;
    }

    public static String getCurTeachPlanCourseId() {
        return currentCourse == null ? null : currentCourse.teachplanCourseId;
    }

    public static boolean isCurCourseMsf() {
        // False when no course is set.
        return currentCourse != null && currentCourse.isMsf;
    }

    public static String getCurNodeId() {
        return AppState.getCurNodeId();
    }

    public static void setCurNodeId(String curNodeId) {
        AppState.setCurNodeId(curNodeId);
    }

    public static Resource getCurrentaAnalysis() {
        return currentaAnalysis;
    }

    public static void setCurrentaAnalysis(Resource analysis) {
        currentaAnalysis = analysis;
    }

    public static Resource getELearning() {
        return eLearning;
    }

    public static void setELearning(Resource resource) {
        eLearning = resource;
    }

    public static ClassCourse getCurClassCourse() {
        return curClassCourse;
    }

    public static void setCurClassCourse(ClassCourse classCourse) {
        curClassCourse = classCourse;
    }

    public static String getClassCouseId() {
        // Null when no class course is set.
        return curClassCourse == null ? null : curClassCourse.getId();
    }

    public static StudyRecordAction getStudyRecordAction() {
        // Created on first use and reused for the rest of the process.
        if (studyRecordAction == null) {
            studyRecordAction = new StudyRecordAction();
        }
        return studyRecordAction;
    }

    public static ScreenParams getScreenParams() {
        // Read on each call, so each new ScreenParams reflects the current display metrics.
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        return new ScreenParams(dm.widthPixels, dm.heightPixels, dm.density);
    }

    public static IWXAPI getWeixinAPI() {
        // Forwards to AppState; App keeps no copy of the API object.
        return AppState.getWxApi();
    }
}
