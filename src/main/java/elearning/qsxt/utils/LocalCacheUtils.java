/*
 * Wraps two key-value stores for scattered preferences and session data. Values go either to
 * GlobalCache (device identifiers, guide flags, first-launch time, anonymous token, ad flag) or to
 * UserCache (playback positions, course detail request, class info, search history, mission
 * entrance counters). Lists and objects are stored as Gson JSON strings and parsed back on read.
 * Several getters compute a value lazily, store it, and return the stored copy on later calls.
 * Keys are the string constants below, sometimes joined with a user ID or course ID.
 */
package elearning.qsxt.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.Utiles;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elearning.bean.request.CourseDetailRequest;
import elearning.qsxt.common.AppState;
import elearning.qsxt.utils.cache.GlobalCache;
import elearning.qsxt.utils.cache.UserCache;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.coursecommon.model.DefaultClassInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述:cache类
 */
public class LocalCacheUtils {
    private static final int MIN_CONTINUE_MILLISECOND_POSITION = 1000;//少于1秒的进度不保存
    public static final String TAG_LOGIN_PWD = "LOGIN_PWD";
    private static final String SHOW_STUDY_MISSION_ENTRANCE_KEY = "show_study_mission_entrance_key";
    private static final String SHOW_STUDY_MISSION_ENTRANCE_TIMES_KEY = "show_study_mission_entrance_times_key";

    public static final String WORD_MARK_REFRESH_TAG = "word_mark_refresh";
    private static final String VIDEO_PAYER_TAG = "VideoPlayer";
    private static final String SHOW_STUDY_MANIFEST_GUIDE = "show_quiz_guide";
    private static final String SHOW_SIMULATION_EXAM_GUIDE = "show_simulation_exam_guide";
    private static final String SHOW_QUIZ_GUID = "show_quiz_guide";
    public static final String WORDS_PATH = "words_path";

    /**
     * 自定义首页是否不需要显示
     */
    private static final String HIDE_CUSTOM_HOMEPAGE = "hide_custom_homepage";

    /**
     * 是否允许展示广告
     */
    public final static String ALLOW_SHOW_ADS = "allow_show_ads";


    /*
    存储当前班级信息
     */
    private static final String CURRENT_CLASS_INFO = "current_class_info";
    public final static String COURSE_TYPE = "course_type";
    public final static String COURSE_DETAIL_REQUEST = "course_detail_request";
    private static final String SELECTED_CATEGORY = "selected_category";
    private static final String ACTIVE_DATE = "active_date_bi";
    private static final String SEARCH_HISTORY = "search_history";
    private static final String ANONYMOUS_TOKEN = "anonymous_token";
    private static final String ABNORMAL_LOGIN = "abnormal_login";
    private static final String CX_KEY = "cx_key";
    private static final String LAST_POLLING_TIME = "last_polling_time";

    /**
     * 存储训练Home Fragment选择的分类
     *
     * @param ids 被选中的分类ID
     */
    public static void saveSelectedCategory(List<String> ids) {
        // The caller's list is passed to ListUtil.removeDuplicate before it is written as a JSON
        // array string.
        ListUtil.removeDuplicate(ids);
        GlobalCache.setString(SELECTED_CATEGORY, new Gson().toJson(ids));
    }

    /**
     * @return 训练Home Fragment上次选择的分类
     */
    public static List<String> getSelectedCategory() {
        // No fallback is applied here, so if nothing was saved the caller gets whatever Gson
        // returns for a null or empty string, which is null.
        return new Gson()
                .fromJson(GlobalCache.getStringValue(SELECTED_CATEGORY), new TypeToken<List<String>>() {
                }.getType());
    }

    public static void saveContinuePlayPosition(String videoUrl, long position) {
        // Positions under one second are dropped, and any position saved earlier for this URL
        // stays in place.
        if (position < MIN_CONTINUE_MILLISECOND_POSITION) {
            return;
        }
        UserCache.setLong(getVideoContinuePlayKey(videoUrl), position);
    }

    /**
     * Builds the storage key from a fixed tag and the URL through Utiles.genKey. An empty URL
     * yields a null key.
     */
    private static String getVideoContinuePlayKey(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        return Utiles.genKey(VIDEO_PAYER_TAG, videoUrl);
    }

    public static long getContinuePlayPosition(String videoUrl) {
        long value = UserCache.getLong(getVideoContinuePlayKey(videoUrl));
        // A negative stored value is clamped to 0 so callers can seek to it directly.
        if (value < 0) {
            value = 0;
        }
        return value;
    }

    /**
     * Computed once as brand and model joined by a space, then read back from GlobalCache on later
     * calls.
     */
    public static String getDeviceName() {
        String phoneName;
        phoneName = GlobalCache.getStringValue("device_name");
        if (TextUtils.isEmpty(phoneName)) {
            phoneName = Build.BRAND + " " + Build.MODEL;
            GlobalCache.setString("device_name", phoneName);
        }
        return phoneName;
    }

    public static String getDeviceToken() {
        String token = GlobalCache.getStringValue("device_token");
        //不同手机 token且不一样
        if (TextUtils.isEmpty(token)) {
            // Resolution order is a cached device_token, then the MAC address, then the current
            // time in milliseconds joined to the device name with an underscore. Only that last
            // form is written to device_token.
            token = getMAC();
            if (TextUtils.isEmpty(token)) {
                token = System.currentTimeMillis() + "_" + getDeviceName();
                GlobalCache.setString("device_token", token);
            }
        }
        return token;
    }


    public static String getMAC() {
        String mac = GlobalCache.getStringValue("mac");
        if (TextUtils.isEmpty(mac)) {
            mac = Utiles.getMac();
            GlobalCache.setString("mac", mac);
        }
        // The fetched value is written even when empty, so the next call fetches again. A null
        // result is returned as an empty string.
        return null == mac ? "" : mac;
    }

    public static String getIMEI() {
        String imei = GlobalCache.getStringValue("imei");
        if (TextUtils.isEmpty(imei)) {
            imei = Utiles.getIMEI(AppState.getApp());
            GlobalCache.setString("imei", imei);
        }
        // Same cache-then-fetch pattern as getMAC, using the application context for the lookup.
        return null == imei ? "" : imei;
    }

    /**
     * 获取外部存储系统分配的cache路径
     */
    public static String getExternalCacheDirPath() {
        String externalCacheDirPath = null;
        try {
            Context context = AppState.getApp();
            // Returns null when the platform gives no external cache directory, when it is still
            // not a directory after mkdirs, or when any exception is thrown.
            File f = context.getExternalCacheDir();
            if (f != null) {
                f.mkdirs();
                if (f.exists() && f.isDirectory()) {
                    externalCacheDirPath = f.getPath();
                }
            }
        } catch (Exception ignore) {
        }
        return externalCacheDirPath;
    }

    public static String getAppVersion() {
        PackageManager manager = AppState.getApp().getPackageManager();
        PackageInfo info = null;
    	String versionName = "";
        try {
            // On NameNotFoundException, info stays null and the method returns an empty string.
            info = manager.getPackageInfo(AppState.getApp().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	if (null != info)
    		versionName = info.versionName;
    	
    	return versionName;
    }

    /**
     * 保存训练模块的单词趴的路径
     */
    public static void saveWordsZipPath(String path){
        GlobalCache.setString(WORDS_PATH, path);
    }

    /**
     * 获取训练模块的单词趴的路径
     */
    public static String getWordsZipPath(){
        return GlobalCache.getStringValue(WORDS_PATH);
    }

    /**
     * 获取课程详情页的参数
     */
    public static CourseDetailRequest getCourseDetailRequest() {
        CourseDetailRequest courseDetailRequest = null;

        try {
            // Stored JSON that fails to parse is removed so later reads do not fail again. The
            // method never returns null, because it falls back to an empty CourseDetailRequest.
            courseDetailRequest = new Gson()
                    .fromJson(UserCache.getString(COURSE_DETAIL_REQUEST), CourseDetailRequest.class);
        } catch (Exception e) {
            UserCache.remove(COURSE_DETAIL_REQUEST);
        }

        if (courseDetailRequest == null) {
            courseDetailRequest = new CourseDetailRequest();
        }
        return courseDetailRequest;
    }

    /**
     * 保存课程详情页的参数
     */

    public static void saveCourseDetailRequest(CourseDetailRequest courseDetailRequest){
        // Serialized whole with Gson. StudyProgressCache reads the course ID back from this stored
        // request to build its keys.
        UserCache.setString(COURSE_DETAIL_REQUEST, new Gson().toJson(courseDetailRequest));
    }

    public static void saveCourseType(String Id, String type) {
        // The key is the prefix plus the ID with no separator, so ID "123" is stored under
        // "course_type123".
        UserCache.setString(COURSE_TYPE + Id, type);
    }

    public static String getCourseType(String Id) {
        return UserCache.getString(COURSE_TYPE + Id);
    }


    /**
     * 保存当前班级信息
     */
    public static void saveCurrentClassInfo(DefaultClassInfo currentClassInfo) {
        UserCache.setString(CURRENT_CLASS_INFO, new Gson().toJson(currentClassInfo));
    }

    /**
     * 获取当前班级
     */
    public static DefaultClassInfo getDefaultClassInfo() {
        // Can return null, since Gson yields null for a null or empty stored string.
        return new Gson().fromJson(UserCache.getString(CURRENT_CLASS_INFO), DefaultClassInfo.class);
    }

    private static void clearCourseDetail() {
        UserCache.remove(COURSE_DETAIL_REQUEST);
    }

    public static void clearCourseInfo() {
        // Clears only the saved course detail request.
        clearCourseDetail();
    }

    public static void saveSearchHistory(String query) {
        // The string is stored as given, but getSearchHistory parses it as a JSON array of
        // strings, so callers must pass that JSON form.
        UserCache.setString(SEARCH_HISTORY, query);
    }

    public static void clearSearchHistory() {
        UserCache.remove(SEARCH_HISTORY);
    }

    public static List<String> getSearchHistory() {
        List<String> searchHistoryList = new Gson()
                .fromJson(UserCache.getString(SEARCH_HISTORY), new TypeToken<List<String>>() {
                }.getType());
        // A missing history becomes a new empty list rather than null.
        return searchHistoryList == null ? new ArrayList<String>() : searchHistoryList;
    }

    public static void saveNotAllowShowAd() {
        // Stored under the user ID joined directly to the constant, so user 42 gives
        // "42allow_show_ads".
        GlobalCache.setInt(UserManager.getInstance().getUserId() + ALLOW_SHOW_ADS, 0);
    }

    public static boolean isAllowShowAd() {
        int i = -1;
        // True only while the stored value equals the default of -1, that is, until
        // saveNotAllowShowAd writes 0 for this user.
        return i == GlobalCache.getInt(UserManager.getInstance().getUserId() + ALLOW_SHOW_ADS, i);
    }

    public static boolean isHideHomePage() {
        return GlobalCache.getFlag(HIDE_CUSTOM_HOMEPAGE);
    }

    public static void setHideHomePage() {
        GlobalCache.setBoolean(HIDE_CUSTOM_HOMEPAGE, true);
    }

    public static void setHideStudyManifestGuide(boolean needHide) {
        // The flag is stored inverted, so needHide true saves false under the show key.
        GlobalCache.setBoolean(SHOW_STUDY_MANIFEST_GUIDE, !needHide);
    }

    public static boolean canShowStudyManifestGuide() {
        // Defaults to true, so the guide shows until it is hidden.
        return GlobalCache.getBoolean(SHOW_STUDY_MANIFEST_GUIDE, true);
    }

    /**
     * 设置提分攻略引导页不显示
     */
    public static void setHideQuizGuide() {
        GlobalCache.setBoolean(SHOW_QUIZ_GUID, false);
    }

    /**
     * 显示提分攻略引导页
     */
    public static boolean isShowQuizGuid() {
        // Defaults to true until setHideQuizGuide stores false.
        return GlobalCache.getBoolean(SHOW_QUIZ_GUID, true);
    }

    public static void setHideSimulationExamGuide() {
        GlobalCache.setBoolean(SHOW_SIMULATION_EXAM_GUIDE, false);
    }

    /**
     * 模拟考试引导页
     */
    public static boolean isShowSimulationExamGuide() {
        // Defaults to true until setHideSimulationExamGuide stores false.
        return GlobalCache.getBoolean(SHOW_SIMULATION_EXAM_GUIDE, true);
    }

    /**
     * 保存需要更新标记
     */
    public static void saveWordMark() {
        UserCache.setBoolean(LocalCacheUtils.WORD_MARK_REFRESH_TAG, true);
    }

    /**
     * 是否需要跟新标记
     */
    public static boolean isWordMarkRefresh() {
        // saveWordMark sets this flag and clearWordMark removes the key, so it stays set until it
        // is cleared.
        return UserCache.getBoolean(LocalCacheUtils.WORD_MARK_REFRESH_TAG);
    }

    /**
     * 清除标记跟新数据
     */
    public static void clearWordMark() {
        UserCache.remove(LocalCacheUtils.WORD_MARK_REFRESH_TAG);
    }

    /**
     * 清除微信客服的客服状态
     */
    public static void clearCallWxState() {
        UserCache.remove("call_weixin_state");
    }

    /**
     * 修改密码保存
     */
    public static void savePassWord(String pwd) {
           GlobalCache.setString(LocalCacheUtils.TAG_LOGIN_PWD, pwd);
    }

    /**
     * 获取密码
     */
    public static String getPassWord() {
        return GlobalCache.getStringValue(TAG_LOGIN_PWD);
    }

    /**
     * 记录第一次启动的时间
     */
    public static long getActiveTime() {
        // A stored value of 0 or less counts as unset. The current time is saved on the first call
        // and returned unchanged afterwards.
        long activeTime = GlobalCache.getLongValue(ACTIVE_DATE);
        if (activeTime <= 0) {
            activeTime = System.currentTimeMillis();
            GlobalCache.setLong(ACTIVE_DATE, activeTime);
        }
        return activeTime;
    }

    /**
     * 启动任务入口
     */
    public static void showStudyMissionEntrance() {
        // Each call that passes the check records the current time and increments the counter, so
        // at most one showing is counted per calendar day.
        if (shouldShowStudyEntrance()) {
            int times = UserCache.getInt(SHOW_STUDY_MISSION_ENTRANCE_TIMES_KEY, 0);
            UserCache.setLong(SHOW_STUDY_MISSION_ENTRANCE_KEY, System.currentTimeMillis());
            UserCache.setInt(SHOW_STUDY_MISSION_ENTRANCE_TIMES_KEY, ++times);
        }
    }

    public static boolean shouldShowStudyEntrance() {
        int times = UserCache.getInt(SHOW_STUDY_MISSION_ENTRANCE_TIMES_KEY, 0);
        long lastTime = UserCache.getLong(SHOW_STUDY_MISSION_ENTRANCE_KEY);
        Date now = new Date(System.currentTimeMillis());
        Date lastDate = null;
        if (lastTime != 0) {
            lastDate = new Date(lastTime);
        }
        // Allowed while fewer than 5 showings are recorded and either none was ever recorded or
        // the last one fell on a different day, month or year. For example, 4 showings with the
        // last one yesterday gives true, and 5 gives false.
        return times < 5 && (lastTime == 0 || now.getDate() != lastDate.getDate() || now.getMonth() != lastDate.getMonth() || now
                .getYear() != lastDate.getYear());
    }

    /**
     * 登录用户的token，匿名用户为null
     */
    public static String getLoginToken() {
        return UserManager.getInstance().isAnonymous() ? null : UserManager.getInstance().getToken();
    }

    /**
     * 匿名用户的token：当前会话是匿名的就取会话的token，否则取缓存的
     */
    public static String getAnonymousToken() {
        // A session token is used only when the session is anonymous and the token is non-empty.
        // Otherwise the value stored by cacheAnonymousToken is returned, which may be unset.
        if (UserManager.getInstance().isAnonymous() && !TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            return UserManager.getInstance().getToken();
        }
        return GlobalCache.getStringValue(ANONYMOUS_TOKEN);
    }

    /**
     * 缓存匿名token，传null清除
     */
    public static void cacheAnonymousToken(String token) {
        if (token == null) {
            GlobalCache.remove(ANONYMOUS_TOKEN);
        } else {
            GlobalCache.setString(ANONYMOUS_TOKEN, token);
        }
    }

    /**
     * 登录用户的账号（用户id），匿名用户为null
     */
    public static String getLoginId() {
        return UserManager.getInstance().isAnonymous() ? null : String.valueOf(UserManager.getInstance().getUserId());
    }

    public static void clearAbnormalLogin() {
        UserCache.remove(ABNORMAL_LOGIN);
    }

    public static String getCXKey() {
        return UserCache.getString(CX_KEY);
    }

    public static void saveCXKey(String key) {
        UserCache.setString(CX_KEY, key);
    }

    /**
     * 上次拉取通知的时间，没有时为0
     */
    public static long getLastPollingTIme() {
        return UserCache.getLong(LAST_POLLING_TIME);
    }

    public static void saveLastPollingTime(long time) {
        // Stores the given time as is, and getLastPollingTIme returns it unchanged.
        UserCache.setLong(LAST_POLLING_TIME, time);
    }
}
