/*
 * Stores integer study progress in GlobalCache under keys scoped by the current user ID. Most keys
 * are also scoped by the course ID of the saved course detail request, so the same position names
 * stay separate per user and course.
 */
package elearning.qsxt.utils;

import elearning.qsxt.utils.cache.GlobalCache;
import elearning.qsxt.common.user.UserManager;

public class StudyProgressCache {
    public static int getInt(String key) {
        return GlobalCache.getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        GlobalCache.setInt(key, value);
    }

    public static void saveZkStudyDetail(String courseId, int value) {
        GlobalCache.setInt(zkStudyDetailKey(courseId), value);
    }

    public static int getZkStudyDetail(String courseId) {
        return GlobalCache.getIntValue(zkStudyDetailKey(courseId));
    }

    private static String zkStudyDetailKey(String courseId) {
        // For example, user 42 and course "c1" give "zk_study_detail_42_c1".
        return "zk_study_detail_" + UserManager.getInstance()
                .getUserId() + "_" + courseId;
    }

    public static void saveTeacherCertProgress(int progress) {
        putInt(teacherCertKey(), progress);
    }

    private static String teacherCertKey() {
        return "teachercert_study_knowledge_" + UserManager.getInstance()
                .getUserId() + "_" + LocalCacheUtils.getCourseDetailRequest().getCourseId();
    }

    public static int getTeacherCertProgress() {
        return getInt(teacherCertKey());
    }

    public static String buildKey(String type, int position) {
        // Reads the course ID from LocalCacheUtils on every call, so the key follows whatever
        // request was saved last. For example, type "peixun_last_study_record", user 42, course
        // "c1" and position 3 give "peixun_last_study_record_42_c1_3".
        return type + "_" + UserManager.getInstance()
                .getUserId() + "_" + LocalCacheUtils.getCourseDetailRequest()
                .getCourseId() + "_" + position;
    }

    public static String peixunLastStudyKey(int position) {
        return buildKey("peixun_last_study_record", position);
    }

    public static String assistLastStudyKey(int position) {
        return buildKey("assist_2_0_last_study", position);
    }
}
