package elearning.qsxt.course.boutique.qsdx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import edu.zalteno.qsxt.R;
import elearning.Screens;
import elearning.qsxt.common.login.activity.ActiveActivity;
import elearning.qsxt.course.boutique.BoutiqueJobTest;
import elearning.qsxt.course.boutique.denglish.activity.CourseLessonDetailActivity;
import elearning.qsxt.course.boutique.denglish.activity.LessonExperimentActivity;
import elearning.qsxt.course.boutique.teachercert.activity.TeacherCourseMainActivity;
import elearning.qsxt.course.boutique.zk.ZKKnowlStudyDetailActivity;
import elearning.qsxt.course.boutique.zk.ZKSettingActivity;
import elearning.qsxt.course.boutique.zk.ZKWeeklyCalendarActivity;
import elearning.qsxt.course.boutique.zk.main.ZKCourseMainActivity;
import elearning.qsxt.discover.activity.DiscoverIntroductionActivity;
import elearning.qsxt.discover.activity.ZKIntroductionActivity;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.quiz.activity.quiz.CommonQuizActivity;
import server.StubServer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Enrolling through a campaign page, signed in as the seeded account that owns no class
 * yet, only a trial of the English class (the learner of CommerceJobTest owns every campaign's
 * class, whose selector then only points to its trial); that trial from the course tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * A campaign page's pay button (as the account that owns none of its classes): the
     * class picked in its selector opens the order confirmation with the class's full offer.
     */
    @Test
    public void campaignPayButtonOpensTheOrderConfirmation() {
        Activity detail = CommerceJobTest.tapBanner(CommerceJobTest.main("13800000002", "Teach2024", R.id.tab_discovery, R.id.tv_search), 3);
        assertTrue(Screens.texts(detail).toString(), Screens.idleUntil(() -> Screens.texts(detail).contains("¥9.90"), 10000));
        Screens.tap(detail.findViewById(R.id.pay_button));
        assertTrue(Screens.idleUntil(() -> Screens.texts(detail).contains("24 live lessons"), 5000));
        CommerceJobTest.clickText(detail, "24 live lessons");
        Activity confirm = Screens.next(10000);
        assertTrue(String.valueOf(confirm), confirm instanceof OrderConfirmActivity);
        assertTrue(Screens.texts(confirm).toString(), Screens.texts(confirm).contains("Spoken English - full programme"));
    }

    /**
     * A paid net course found by search opens the page of the campaign it refers to; its buy
     * button opens the order confirmation of the course's offer.
     */
    @Test
    public void paidNetCourseFromSearchOpensItsOrderConfirmation() {
        Activity main = CommerceJobTest.main("13800000002", "Teach2024", R.id.tab_discovery, R.id.tv_search);
        // the first load may select the course tab after the discover tab was tapped
        Screens.idleUntil(() -> false, 2000);
        Screens.tap(main.findViewById(R.id.tab_discovery));
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.tv_search).isShown(), 10000));
        Screens.tap(main.findViewById(R.id.tv_search));
        Activity search = Screens.next(10000);
        EditText keyword = search.findViewById(R.id.keyword_edit);
        Screens.touch(keyword);
        keyword.requestFocus();
        shadowOf(search).setCurrentFocus(keyword);
        keyword.setText("Web");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Screens.texts(search).toString(), Screens.idleUntil(() -> Screens.texts(search).contains("Web Development Basics"), 15000));
        CommerceJobTest.clickText(search, "Web Development Basics");
        Activity intro = Screens.next(10000);
        assertTrue(String.valueOf(intro), intro instanceof DiscoverIntroductionActivity);
        assertTrue(Screens.texts(intro).toString(), Screens.idleUntil(() -> Screens.texts(intro).contains("立即购买"), 10000));
        CommerceJobTest.clickText(intro, "立即购买");
        Activity confirm = Screens.next(10000);
        assertTrue(String.valueOf(confirm), confirm instanceof OrderConfirmActivity);
        assertTrue(Screens.texts(confirm).toString(), Screens.idleUntil(() -> Screens.texts(confirm).contains("Web Development Basics - full course"), 10000));
    }

    /**
     * A campaign page's free-trial button, as a learner without the English class: the
     * trial is placed and the class's trial lessons open as a trial, the free ones marked, with the
     * pay bar.
     */
    @Test
    public void campaignTrialButtonOpensTheTrialLessons() {
        Activity detail = CommerceJobTest.tapBanner(CommerceJobTest.main("13800000003", "Guest2024", R.id.tab_discovery, R.id.tv_search), 3);
        assertTrue(Screens.texts(detail).toString(), Screens.idleUntil(() -> Screens.texts(detail).contains("¥9.90"), 10000));
        Screens.tap(detail.findViewById(R.id.trial_study));
        assertTrue(Screens.idleUntil(() -> Screens.texts(detail).contains("24 live lessons"), 5000));
        CommerceJobTest.clickText(detail, "24 live lessons");
        Activity course = Screens.next(15000);
        assertTrue(String.valueOf(course), course instanceof LessonExperimentActivity);
        assertTrue(Screens.texts(course).toString(), Screens.idleUntil(() -> Screens.texts(course).contains("1.1 Saying hello"), 10000));
        assertTrue(Screens.texts(course).toString(), Screens.idleUntil(() -> BoutiqueJobTest.shows(course, "免费")
                && BoutiqueJobTest.shows(course, "¥9.90"), 10000));
        // a lesson that is not free is refused to the trial
        CommerceJobTest.clickText(course, "2.1 Ordering a drink");
        assertTrue(Screens.idleUntil(() -> CommerceJobTest.toasted("付费课程，请购买后观看"), 3000));
    }

    /**
     * The course tab's trial path: the learner on a trial of the English class opens its
     * course; the trial lessons show with the pay bar; a lesson opens its video and practice, the
     * practice its quiz, and the pay bar the order confirmation for the full programme.
     */
    @Test
    public void courseTabTrialLessonsOpenALessonItsQuizAndTheOrder() {
        Activity main = CommerceJobTest.main("13800000002", "Teach2024", R.id.tab_course, R.id.courseCatalog);
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> BoutiqueJobTest.shows(main, "Everyday Conversations")
                || BoutiqueJobTest.shows(main, "Self-Study Exam: Modern History")
                || BoutiqueJobTest.shows(main, "Teacher Certificate: Pedagogy"), 15000));
        if (!BoutiqueJobTest.shows(main, "Everyday Conversations")) {
            // a newer class: the Modern History or teacher-certificate trial that a campaign's trial placed
            elearning.qsxt.course.coursecommon.CourseRowJobTest.switchClass(main, "Spoken English Programme");
        }
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> BoutiqueJobTest.shows(main, "Everyday Conversations"), 15000));
        CommerceJobTest.clickText(main, "Everyday Conversations");
        Activity trial = BoutiqueJobTest.next(20000);
        assertTrue(String.valueOf(trial), trial instanceof LessonExperimentActivity);
        assertTrue(Screens.texts(trial).toString(), Screens.idleUntil(() -> BoutiqueJobTest.shows(trial, "1.1 Saying hello")
                && BoutiqueJobTest.shows(trial, "¥9.90"), 10000));
        CommerceJobTest.clickText(trial, "1.1 Saying hello");
        Activity lesson = Screens.next(10000);
        assertTrue(String.valueOf(lesson), lesson instanceof CourseLessonDetailActivity);
        assertTrue(Screens.texts(lesson).toString(), Screens.idleUntil(() -> BoutiqueJobTest.shows(lesson, "Greetings")
                && BoutiqueJobTest.shows(lesson, "视频") && BoutiqueJobTest.shows(lesson, "练习"), 10000));
        CommerceJobTest.clickText(lesson, "练习");
        Screens.frames(lesson, 1000);
        assertTrue(Screens.texts(lesson).toString(), Screens.idleUntil(() -> BoutiqueJobTest.shows(lesson, "英语练习"), 10000));
        CommerceJobTest.clickText(lesson, "英语练习");
        Activity quiz = Screens.next(10000);
        assertTrue(String.valueOf(quiz), quiz instanceof CommonQuizActivity);
        // the lesson's quiz, three questions
        assertTrue(Screens.texts(quiz).toString(), Screens.idleUntil(() -> Screens.texts(quiz).contains("/3"), 10000));
        CommerceJobTest.clickText(trial, "购买课程");
        Activity confirm = Screens.next(10000);
        assertTrue(String.valueOf(confirm), confirm instanceof OrderConfirmActivity);
        assertTrue(Screens.texts(confirm).toString(), Screens.texts(confirm).contains("Spoken English - full programme"));
    }

    /**
     * A campaign's order confirmation, paid by activation code: an empty code and a code
     * the server refuses each show their own message.
     */
    @Test
    public void activationCodeEmptyOrRefusedShowsItsMessage() {
        Activity intro = CommerceJobTest.tapBanner(CommerceJobTest.main("13800000002", "Teach2024", R.id.tab_discovery, R.id.tv_search), 4);
        assertTrue(Screens.idleUntil(() -> Screens.texts(intro).contains("立即购买"), 10000));
        CommerceJobTest.clickText(intro, "立即购买");
        assertTrue(Screens.idleUntil(() -> Screens.texts(intro).contains("关闭"), 5000));
        CommerceJobTest.clickText(intro, "Pedagogy and interview practice");
        // the selector's action button now shows the class's price
        Screens.tap(intro.findViewById(R.id.course_select_region).findViewById(R.id.action_btn));
        Activity confirm = Screens.next(10000);
        assertTrue(String.valueOf(confirm), confirm instanceof OrderConfirmActivity);
        Screens.tap(confirm.findViewById(R.id.activate));
        Screens.tap(confirm.findViewById(R.id.place_order));
        Activity active = Screens.next(10000);
        assertTrue(String.valueOf(active), active instanceof ActiveActivity);
        Screens.tap(active.findViewById(R.id.active_btn));
        assertTrue(Screens.idleUntil(() -> CommerceJobTest.toasted("请输入激活码"), 3000));
        ((EditText) active.findViewById(R.id.activate_code_edit)).setText("NOT-A-CODE");
        Screens.tap(active.findViewById(R.id.active_btn));
        assertTrue(Screens.idleUntil(() -> CommerceJobTest.toasted("激活码无效"), 10000));
        assertTrue(!CommerceJobTest.toasted("激活成功"));
        // the code's label and the error mark beside the field, and the way to customer service
        assertTrue(Screens.texts(active).toString(), Screens.texts(active).contains("激活码"));
        ImageView error = active.findViewById(R.id.activatecode_error_icon);
        assertTrue(error.isShown() && error.getWidth() > 0 && error.getDrawable() != null);
        CommerceJobTest.clickText(active, "联系客服");
        Activity help = Screens.next(10000);
        assertTrue(String.valueOf(help), help instanceof HelpFeedbackActivity);
    }

    /**
     * The teacher-certificate campaign's free trial (class type 6), for this learner who
     * holds no teacher class: the class's trial is placed and its course opens as a trial, with
     * the pay bar.
     */
    @Test
    public void teacherCampaignsTrialOpensTheCourseAsATrial() {
        Activity intro = CommerceJobTest.tapBanner(CommerceJobTest.main("13800000002", "Teach2024", R.id.tab_discovery, R.id.tv_search), 4);
        assertTrue(Screens.idleUntil(() -> Screens.texts(intro).contains("免费试学"), 10000));
        Screens.tap(intro.findViewById(R.id.trial_study));
        assertTrue(Screens.idleUntil(() -> Screens.texts(intro).contains("关闭"), 5000));
        CommerceJobTest.clickText(intro, "Pedagogy and interview practice");
        Screens.tap(intro.findViewById(R.id.course_select_region).findViewById(R.id.action_btn));
        Activity course = Screens.next(15000);
        assertTrue(String.valueOf(course), course instanceof TeacherCourseMainActivity);
        // the course's map, its points marked 试学, and the pay bar
        assertTrue(Screens.texts(course).toString(), Screens.idleUntil(() -> BoutiqueJobTest.shows(course, "Teaching principles")
                && BoutiqueJobTest.shows(course, "试学") && course.findViewById(R.id.pay_bottom).isShown(), 20000));
    }

    /**
     * A self-study-exam campaign's page: its pay bar shows the trial and the buy button;
     * the trial, for this learner who holds no Modern History class, places the class's free trial
     * and opens its set-up, then the course on the first week of the class's plan;
     * buying opens the subject choice, whose confirmation opens the order for the subject's plan;
     * that order, placed and left unpaid, is resumed from My orders.
     */
    @Test
    public void selfStudyExamCampaignsPayBarOpensTheOrder() {
        Activity main = CommerceJobTest.main("13800000002", "Teach2024", R.id.tab_discovery, R.id.tv_search);
        Activity intro = CommerceJobTest.tapBanner(main, 5);
        assertTrue(String.valueOf(intro), intro instanceof ZKIntroductionActivity);
        assertTrue(Screens.texts(intro).toString(), Screens.idleUntil(() -> Screens.texts(intro).contains("免费试学")
                && Screens.texts(intro).contains("立即购买"), 10000));
        CommerceJobTest.clickText(intro, "免费试学");
        Activity setting = Screens.next(10000);
        assertTrue(String.valueOf(setting), setting instanceof ZKSettingActivity);
        assertTrue(Screens.texts(setting).toString(), Screens.idleUntil(() -> Screens.texts(setting).contains("去学习"), 10000));
        // the trial's subject, then 去学习: the course opens on its trial, with the 立即购买 bar and
        // no trial-expired dialog (the trial runs for its offer's term)
        Screens.tap(setting.findViewById(R.id.subject_select_view));
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.listRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Self-study exam") != null, 10000));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.tap(Screens.listRow(sheet, "Self-study exam"));
        assertTrue(Screens.idleUntil(() -> Screens.listRow(sheet, "Modern History") != null, 5000));
        Screens.tap(Screens.listRow(sheet, "Modern History"));
        Screens.tap(sheet.findViewById(R.id.confirm));
        CommerceJobTest.clickText(setting, "去学习");
        assertTrue(Screens.idleUntil(setting::isFinishing, 10000));
        shadowOf(intro).receiveResult(setting.getIntent(), shadowOf(setting).getResultCode(), null);
        Activity course = Screens.next(10000);
        assertTrue(String.valueOf(course), course instanceof ZKCourseMainActivity);
        assertTrue(Screens.idleUntil(() -> course.findViewById(R.id.zk_buy_now).isShown(), 10000));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.find_open_class_tv) != null));
        // the trial learns the first week of the class's plan: on the plan card, and in the
        // calendar, whose first week's knowledge opens while a later week's asks to buy
        assertTrue(Screens.texts(course).toString(), Screens.idleUntil(() -> BoutiqueJobTest.shows(course, "1.1 Causes"), 10000));
        Screens.tap(course.findViewById(R.id.study_calendar));
        Activity calendar = Screens.next(10000);
        assertTrue(String.valueOf(calendar), calendar instanceof ZKWeeklyCalendarActivity);
        assertTrue(Screens.texts(calendar).toString(), Screens.idleUntil(() -> BoutiqueJobTest.shows(calendar, "第1周")
                && BoutiqueJobTest.shows(calendar, "1.1 Causes") && calendar.findViewById(R.id.include_bottom_view).isShown(), 10000));
        BoutiqueJobTest.tap(calendar, "去学习");
        Activity lesson = Screens.next(10000);
        assertTrue(String.valueOf(lesson), lesson instanceof ZKKnowlStudyDetailActivity);
        assertTrue(Screens.texts(lesson).toString(), Screens.idleUntil(() -> BoutiqueJobTest.shows(lesson, "1.1 Causes"), 10000));
        Screens.swipe(calendar.findViewById(R.id.scroll_view), 0, -300); // up to the date bar, below the week's two cards
        Screens.tap(calendar.findViewById(R.id.expand_view));
        RecyclerView weeks = calendar.findViewById(R.id.week_plan_recycler_view);
        assertTrue(Screens.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return Screens.listRow(weeks, "第2周") != null && Screens.listRow(weeks, "第2周").getHeight() > 0;
        }, 5000));
        Screens.tap(Screens.listRow(weeks, "第2周"));
        assertTrue(Screens.texts(calendar).toString(), Screens.idleUntil(() -> BoutiqueJobTest.shows(calendar, "2.1 Factories"), 5000));
        Screens.frames(calendar, 600);
        BoutiqueJobTest.tap(calendar, "去学习");
        assertTrue(CommerceJobTest.toasted("购买解锁所有课程吧"));
        course.finish();
        CommerceJobTest.clickText(intro, "立即购买");
        Dialog subjects = ShadowDialog.getLatestDialog();
        assertTrue(subjects != null && subjects.isShowing());
        View confirmButton = subjects.findViewById(R.id.zk_pay_confirm);
        Screens.idleUntil(() -> confirmButton.getHeight() > 0, 3000);
        Screens.tap(confirmButton);
        Activity confirm = Screens.next(10000);
        assertTrue(String.valueOf(confirm), confirm instanceof OrderConfirmActivity);
        assertTrue(Screens.texts(confirm).toString(), Screens.idleUntil(() -> Screens.texts(confirm).contains("Modern History - full plan"), 5000));
        // the discount order resumed shows the class's full price as its origin price
        Screens.tap(confirm.findViewById(R.id.aliPay));
        Screens.tap(confirm.findViewById(R.id.place_order));
        Screens.idleUntil(() -> false, 3000);
        confirm.finish();
        Screens.tap(main.findViewById(R.id.tab_mine_layout));
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.my_order) != null && main.findViewById(R.id.my_order).isShown(), 10000));
        elearning.qsxt.course.coursecommon.CourseRowJobTest.drain(); // the permission request the tab makes
        Activity resumed = CommerceJobTest.resumeUnpaidOrder(main, "Modern History - full plan");
        assertEquals("¥25.90", ((TextView) resumed.findViewById(R.id.origin_price)).getText().toString());
        assertEquals("¥15.90", ((TextView) resumed.findViewById(R.id.actual_price)).getText().toString());
    }
}
