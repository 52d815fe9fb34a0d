/*
 * Tracks one course being played at a time in static, synchronized state. startCourse reports a
 * page enter and records the course ID and start time, addDuration adds to the study time while
 * that course is active, and endCourse reports a page stay. endCourse then releases a Study event
 * for the course when the IDs match, and clears all three fields. QuizStudyTracker checks
 * isCourseActive and passes its page durations in through addDuration.
 */
package elearning.qsxt.utils;

import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.analytics.SimplePageSource;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

/**
 * 用于统计当前在播放的课程的观看数据
 */
public class CourseStudyTimer {

    private static long startTime;
    private static long studyDuration;
    private static String courseId = "";

    /**
     * 播放某个课程时，记录开始时间以及当前的courseId
     */
    public static synchronized void startCourse(String courseId, String pageName,
                                                String pageCategory, String pageCategorySecond) {
        PageTracker.getInstance().reportEnterWithExtras(pageName,
                new SimplePageSource(courseId, "qsdxNetCourse"), pageCategory, pageCategorySecond);
        CourseStudyTimer.courseId = courseId;
        startTime = System.currentTimeMillis();
    }

    /**
     * 停止播放当前课程时，如果是同一个courseId，则提交学习时长统计数据
     */
    public static synchronized void endCourse(String courseId, String pageName,
                                              String pageCategory, String pageCategorySecond) {
        PageTracker.getInstance().reportStayWithExtras(pageName,
                new SimplePageSource(courseId, "qsdxNetCourse"), pageCategory, pageCategorySecond);
        // A Study event is sent only for the course started last, and only when some duration was
        // added. A mismatched ID still falls through to the reset below. courseId must be non-null
        // here.
        if (courseId.equals(CourseStudyTimer.courseId) && studyDuration > 0 && startTime > 0) {
            BiEventBuilder event = new BiEventBuilder();
            event.setPageName(pageName);
            event.setPageContentId(CourseStudyTimer.courseId);
            event.setStudyLength(studyDuration);
            event.setActionTime(startTime);
            event.setContentType("course");
            event.setEventName("Study");
            event.setPrimaryCategory(pageCategory);
            event.setSecondCategory(pageCategorySecond);
            CrashLogger.release(event);
        }
        CourseStudyTimer.courseId = "";
        studyDuration = 0;
        startTime = 0;
    }

    public static synchronized void addDuration(long duration) {
        studyDuration += duration;
    }

    public static boolean isCourseActive() {
        return !"".equals(courseId);
    }

}
