/*
 * Reports page enter, stay and study-time events for quiz pages from static state shared by all
 * callers: the current page name, subject, tag, question count and session ID. switchPage closes
 * out the previous page by flushing its elapsed time and sending a stay event, then sends an enter
 * event for the new page. finishPage closes out the current page without moving on. Elapsed time
 * while a course is active goes to CourseStudyTimer instead of a quiz Study event. The setters
 * must run before the events they decorate.
 */
package elearning.qsxt.utils;

import android.text.TextUtils;

import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.analytics.SimplePageSource;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

/**
 * 用于统计做题详情(秒)
 */
public class QuizStudyTracker {

    private static String pageName = "";
    private static String subject;
    private static String tag;
    private static int questionCount;
    private static String sessionId = "";

    public static void setQuestionCount(int count) {
        questionCount = count;
    }

    public static void switchPage(String nextPageName, String qcid) {
        // Nothing happens when the page is unchanged. The old name must still be in pageName while
        // it is flushed and submitted, which is why it is replaced only after the new enter event.
        if (!pageName.equals(nextPageName)) {
            // An empty name means no page is open yet, so there is nothing to close.
            if (!TextUtils.isEmpty(pageName)) {
                flushPage(qcid);
                submitPage(qcid);
            }
            reportPage(qcid, nextPageName);
            pageName = nextPageName;
        }
    }

    /**
     * 设置当前subject
     */
    public static void setSubject(String subject1) {
        subject = subject1;
    }

    /**
     * 记录当前处于哪次测试
     */
    public static void setSessionId(String sessionId1) {
        sessionId = sessionId1;
    }

    /**
     * 设置当前tag
     */
    public static void setTag(String tag1) {
        tag = tag1;
    }

    public static void setPageName(String pageName1) {
        pageName = pageName1;
    }

    /**
     * 报告当前的页面
     */
    public static void reportCurrentPage(String qcid) {
        reportPage(qcid, pageName);
    }

    /**
     * 统计并提交当前页面
     */
    public static void finishPage(String qcid) {
        flushPage(qcid);
        submitPage(qcid);
    }

    private static void reportPage(String qcid, String pageName1) {
        if (!TextUtils.isEmpty(pageName1)) {
            BiEventBuilder biEvent =
                    PageTracker.getInstance()
                            .buildEnterEvent(pageName1, new SimplePageSource(qcid, "quiz"));
            if (biEvent != null) {
                // Enter and stay events carry the same extras: the session ID as quiz type, the
                // question count only when positive, and the subject and tag only when non-empty.
                biEvent.setQuizType(sessionId);
                if (questionCount > 0) {
                    biEvent.setKnowledgeId(questionCount);
                }
                if (!TextUtils.isEmpty(subject)) {
                    biEvent.setPrimaryCategory(subject);
                }
                if (!TextUtils.isEmpty(tag)) {
                    biEvent.setSecondCategory(tag);
                }
                CrashLogger.release(biEvent);
            }
        }
    }

    private static void flushPage(String qcid) {
        // Timing is looked up by the hash code of the current page name, and elapsed time is in
        // seconds.
        long duration = PageTracker.getInstance().getElapsedSeconds(pageName.hashCode());
        long actionTime = PageTracker.getInstance().getEnterTime(pageName.hashCode());
        if (CourseStudyTimer.isCourseActive()) {
            CourseStudyTimer.addDuration(duration);
        } else if (pageName.equals("AnswerPage")
                || pageName.equals("WrongAnalysisPage")
                || pageName.equals("AllAnalysisPage")) {
            BiEventBuilder biEvent = new BiEventBuilder();
            biEvent.setEventName("Study");
            biEvent.setContentType("quiz");
            biEvent.setPageContentId(qcid);
            biEvent.setPageName(pageName);
            biEvent.setStudyLength(duration);
            biEvent.setQuizType(sessionId);
            biEvent.setActionTime(actionTime);
            CrashLogger.release(biEvent);
        }
    }

    public static void submitPage(String qcid) {
        if (!TextUtils.isEmpty(pageName)) {
            BiEventBuilder biEvent =
                    PageTracker.getInstance()
                            .buildStayEvent(pageName, new SimplePageSource(qcid, "quiz"));
            if (biEvent != null) {
                biEvent.setQuizType(sessionId);
                if (questionCount > 0) {
                    biEvent.setKnowledgeId(questionCount);
                }
                if (!TextUtils.isEmpty(subject)) {
                    biEvent.setPrimaryCategory(subject);
                }
                if (!TextUtils.isEmpty(tag)) {
                    biEvent.setSecondCategory(tag);
                }
                CrashLogger.release(biEvent);
            }
        }
    }

    /**
     * 重置当前页面、subject和tag
     */
    public static void reset() {
        // The session ID and question count are kept.
        pageName = "";
        subject = null;
        tag = null;
    }
}
