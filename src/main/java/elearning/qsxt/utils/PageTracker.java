/*
 * Keeps one static current quiz page, plus a source and a type, and forwards enter and leave
 * events to the userbehavior PageTracker singleton. switchPage closes the previous page with a
 * duration report and a leave event before it enters the new one. An empty current page means no
 * page is open. The source and type are attached to each enter and leave event, so set them before
 * switching pages.
 */
package elearning.qsxt.utils;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

/**
 * 练习相关跟踪
 */
public class PageTracker {
    private static String currentPage = "";
    private static int type;
    private static String source = "";

    public static void setSource(String source) {
        PageTracker.source = source;
    }

    public static void setType(int type) {
        PageTracker.type = type;
    }

    public static void switchPage(@NonNull String page, String knowledgeId) {
        // Switching to the page that is already current does nothing, so repeated calls send no
        // duplicate events.
        if (!currentPage.equals(page)) {
            // The leave event and the duration report for the old page use the knowledgeId passed
            // for the new page.
            if (!TextUtils.isEmpty(currentPage)) {
                reportPageDuration(knowledgeId);
                elearning.qsxt.common.userbehavior.PageTracker.getInstance().leaveQuizPage(currentPage, knowledgeId, source, type);
            }
            elearning.qsxt.common.userbehavior.PageTracker.getInstance().enterQuizPage(page, knowledgeId, source, type);
            currentPage = page;
        }
    }

    /**
     * Records the page without sending any event, and knowledgeId is ignored; a later switchPage
     * will report leaving this page.
     */
    public static void setCurrentPage(@NonNull String page, String knowledgeId) {
        currentPage = page;
    }

    /**
     * Sends another enter event for the current page without changing it, and only when a page is
     * set.
     */
    public static void trackEvent(String knowledgeId) {
        if (!TextUtils.isEmpty(currentPage)) {
            elearning.qsxt.common.userbehavior.PageTracker.getInstance().enterQuizPage(currentPage, knowledgeId, source, type);
        }
    }

    /**
     * There is no empty-page check here, and currentPage is left unchanged after the leave event.
     */
    public static void reportEvent(String knowledgeId) {
        reportPageDuration(knowledgeId);
        elearning.qsxt.common.userbehavior.PageTracker.getInstance().leaveQuizPage(currentPage, knowledgeId, source, type);
    }

    public static void resetPage() {
        currentPage = "";
    }

    private static void reportPageDuration(String knowledgeId) {
        // Only these three page names produce a Study event. The stay duration is looked up by the
        // page name's hashCode.
        if (currentPage.equals("AnswerPage")
                || currentPage.equals("WrongAnalysisPage")
                || currentPage.equals("AllAnalysisPage")) {
            long duration = elearning.qsxt.common.userbehavior.PageTracker.getInstance().getStayDuration(currentPage.hashCode());
            BiEventBuilder builder = new BiEventBuilder()
                    .setEventName("Study")
                    .setContentType("quiz")
                    .setPageContentId(knowledgeId)
                    .setPageName(currentPage)
                    .setStudyLength(duration)
                    .setQuizType(source);
            CrashLogger.release(builder);
        }
    }
}
