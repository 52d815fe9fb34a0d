/*
 * Robolectric tests of the self-study-exam (ZK) class screens, run against a stub server that is
 * started once for the class. Each test opens a class through the boutique helpers and follows the
 * activities it starts with next(). Local helpers pick an option on the quiz's current ViewPager
 * page, submit through the answer sheet and its prompt, and find category rows and the html that
 * quiz pages load. submit() also empties the queue of started activities, so a screen the score
 * opens on its own is never taken by a later next(). The tests share the server's state, so their
 * fixed name order matters.
 */
package elearning.qsxt.course.boutique.zk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import edu.zalteno.qsxt.R;
import elearning.Screens;
import elearning.qsxt.course.coursecommon.CourseRowJobTest;
import elearning.qsxt.course.train.TrainCourseJobTest;
import elearning.qsxt.course.train.knowlexercise.view.QuestionOptionView;
import elearning.qsxt.course.boutique.zk.main.ZKCourseMainActivity;
import elearning.qsxt.discover.studyreport.StudyReportShareActivity;
import elearning.qsxt.quiz.activity.quiz.ZKKnowledgeQuizActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static elearning.Screens.holds;
import static elearning.qsxt.course.boutique.BoutiqueJobTest.mainScreen;
import static elearning.qsxt.course.boutique.BoutiqueJobTest.next;
import static elearning.qsxt.course.boutique.BoutiqueJobTest.openCourse;
import static elearning.qsxt.course.boutique.BoutiqueJobTest.shows;
import static elearning.qsxt.course.boutique.BoutiqueJobTest.tap;
import static org.robolectric.Shadows.shadowOf;

/** The self-study-exam (ZK) classes, reached from the course tab's class popup. */
@RunWith(RobolectricTestRunner.class)
// By name: the set-up that gives the new class a subject runs after the test that needs it without one;
// the wrong-question test, which submits 3.1's quiz, runs after those that open that quiz and after the
// report, which counts only the answer its own test gives.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ZKJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Every test talks to this server on DEFAULT_PORT.
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        // Runs once, after every test in the class.
        StubServer.stop();
    }

    @Test
    public void allCoursesCatalogOpensAKnowledgeAndItsExercise() {
        Activity detail = allCoursesDetail(openCourse("Self-Study Exam: Modern History", "Self-Study Exam: Modern History"));
        // The catalog icon exists only after the detail has loaded, so the wait checks that it is
        // not null before it is tapped.
        assertTrue(Screens.texts(detail).toString(), Screens.idleUntil(() -> shows(detail, "1.1 Causes") && detail.findViewById(R.id.catalog_icon) != null, 10000));
        Screens.tap(detail.findViewById(R.id.catalog_icon));
        assertTrue(Screens.texts(detail).toString(), Screens.idleUntil(() -> shows(detail, "3.1 New ideas"), 5000));
        tap(detail, "3.1 New ideas");
        // Knowledge 3.1 has two questions and none answered yet; a later test counts on this.
        assertTrue(Screens.texts(detail).toString(), Screens.idleUntil(() -> shows(detail, "已答 0/2"), 10000));
        tap(detail, "做练习");
        Activity quiz = next(10000);
        assertEquals(ZKKnowledgeQuizActivity.class, quiz.getClass());
        // "/2" is the question counter, and the answer-view label shows the quiz is ready.
        assertTrue(Screens.texts(quiz).toString(), Screens.idleUntil(() -> shows(quiz, "/2") && shows(quiz, "查看答案"), 10000));
    }

    @Test
    public void nextWithNoSubjectChosenStaysOnTheFirstStep() {
        Activity setting = openCourse("Self-Study Exam: New Class", "Self-Study Exam: New Class");
        // This class has no subject chosen, so the setting screen opens instead of the course.
        assertEquals(ZKSettingActivity.class, setting.getClass());
        assertTrue(Screens.texts(setting).toString(), Screens.idleUntil(() -> shows(setting, "下一步(1/3)"), 10000));
        tap(setting, "下一步(1/3)");
        // Tapping next with no subject chosen shows a prompt and does not advance.
        assertTrue(Screens.texts(setting).toString(), Screens.idleUntil(() -> shows(setting, "请选择报考科目"), 5000));
        assertTrue(Screens.texts(setting).toString(), shows(setting, "下一步(1/3)"));
        // The pager still shows its first page.
        assertEquals(0, ((ViewPager) setting.findViewById(R.id.vp_container)).getCurrentItem());
    }

    @Test
    public void thisWeeksKnowledgeOpensFromThePlan() {
        Activity main = openCourse("Self-Study Exam: Modern History", "Self-Study Exam: Modern History");
        assertEquals(ZKCourseMainActivity.class, main.getClass());
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> shows(main, "3.1 New ideas"), 10000));
        // its study time, the length of its video
        assertTrue(Screens.texts(main).toString(), shows(main, "预计学习时长 5分钟0秒"));
        tap(main, "3.1 New ideas");
        Activity detail = next(10000);
        assertEquals(ZKKnowlStudyDetailActivity.class, detail.getClass());
        // Both the title and the unanswered count show once the detail and its quiz have loaded.
        assertTrue(Screens.texts(detail).toString(), Screens.idleUntil(() -> shows(detail, "3.1 New ideas") && shows(detail, "已答 0/2"), 10000));
        tap(detail, "做练习");
        Activity quiz = next(10000);
        assertEquals(ZKKnowledgeQuizActivity.class, quiz.getClass());
        assertTrue(Screens.texts(quiz).toString(), Screens.idleUntil(() -> shows(quiz, "/2") && shows(quiz, "查看答案"), 10000));
    }

    @Test
    public void studyReportShowsOnlyTheClasssStudyAndTheAnswersGivenAndShares() {
        Activity main = openCourse("Self-Study Exam: Modern History", "Self-Study Exam: Modern History");
        Activity detail = allCoursesDetail(main);
        // Knowledge 1.1 has a single question, which the report then counts.
        assertTrue(Screens.texts(detail).toString(), Screens.idleUntil(() -> shows(detail, "1.1 Causes") && shows(detail, "已答 0/1"), 10000));
        tap(detail, "做练习");
        Activity quiz = next(10000);
        assertTrue(Screens.texts(quiz).toString(), Screens.idleUntil(() -> shows(quiz, "查看答案"), 10000));
        // The local answer: taps the option by its label on the shown page.
        answer(quiz, "A");
        submit(quiz);
        // The course screen is still beneath the quiz, so its calendar view can be tapped
        // directly.
        Screens.tap(main.findViewById(R.id.study_calendar));
        Activity calendar = next(10000);
        assertEquals(ZKWeeklyCalendarActivity.class, calendar.getClass());
        assertTrue(Screens.texts(calendar).toString(), Screens.idleUntil(() -> shows(calendar, "学习报告"), 10000));
        Screens.tap(calendar.findViewById(R.id.study_report_btn));
        Activity report = next(10000);
        assertEquals(ZKStudyReportDetailActivity.class, report.getClass());
        // Waits until the weekly count has text, since the figures fill in after the header.
        assertTrue(Screens.texts(report).toString(), Screens.idleUntil(() -> shows(report, "Alex Learner") && shows(report, "努力学习的你，闪闪发光~")
                && ((TextView) report.findViewById(R.id.current_weak_answers_count_view)).getText().length() > 0, 10000));
        // the class's own study only: the seed's study records (30 minutes) are of no class or of class 101;
        // the one question answered above
        assertEquals("0分钟", ((TextView) report.findViewById(R.id.study_length_view)).getText().toString());
        assertEquals("1道", ((TextView) report.findViewById(R.id.answers_count_view)).getText().toString());
        assertEquals("0分钟", ((TextView) report.findViewById(R.id.current_week_study_length_view)).getText().toString());
        assertEquals("1道", ((TextView) report.findViewById(R.id.current_weak_answers_count_view)).getText().toString());
        Screens.tap(report.findViewById(R.id.share_button));
        Activity share = next(10000);
        // Fails clearly if the share tap started no activity.
        assertNotNull(share);
        assertEquals(StudyReportShareActivity.class, share.getClass());
        // the poster, composed once the avatar has loaded (or failed), so no load is left for a later test
        assertTrue(Screens.idleUntil(() -> ((ImageView) share.findViewById(R.id.share_img)).getDrawable() != null, 10000));
    }

    @Test
    public void examKitListsTheClassMaterials() {
        Activity main = openCourse("Self-Study Exam: Modern History", "Self-Study Exam: Modern History");
        // The exam-kit entry appears only after the course has loaded.
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.ll_my_materials) != null, 10000));
        Screens.tap(main.findViewById(R.id.ll_my_materials));
        Activity materials = next(10000);
        assertEquals(ZKMaterialActivity.class, materials.getClass());
        assertTrue(Screens.texts(materials).toString(), Screens.idleUntil(() -> shows(materials, "Exam outline"), 10000));
    }

    @Test
    public void wrongAndCollectedQuestionsOpenFromTheirLists() {
        // the training class's practice question, collected and answered wrong: the kit leaves it out
        Activity tab = CourseRowJobTest.courseTab("Office Skills Training", "Office Software Training");
        // Opens the training class's knowledge practice through the training-course helpers.
        Activity practice = CourseRowJobTest.open(TrainCourseJobTest.knowledges(TrainCourseJobTest.module(tab)), "1.1 Cells and rows");
        assertTrue(Screens.texts(practice).toString(), Screens.idleUntil(() -> shows(practice, "D"), 10000));
        Screens.tap(practice.findViewById(R.id.ic_bookmarks));
        // Gives the collect tap half a second before the question is answered.
        Screens.idleUntil(() -> false, 500);
        answer(practice, "A"); // wrong (B)
        CourseRowJobTest.submit(practice);
        assertTrue(Screens.texts(practice).toString(), Screens.idleUntil(() -> shows(practice, "错题解析"), 10000));
        // The training question's text, which must be left out of this class's lists.
        String other = "Which sign starts a formula?";
        CourseRowJobTest.switchClass(tab, "Self-Study Exam: Modern History");
        // Waits until the switched class's row appears in the course catalog before tapping it.
        assertTrue(Screens.idleUntil(() -> Screens.listRow(tab.findViewById(R.id.courseCatalog), "Self-Study Exam: Modern History") != null, 15000));
        CourseRowJobTest.drain();
        Screens.tap(Screens.listRow(tab.findViewById(R.id.courseCatalog), "Self-Study Exam: Modern History"));
        Activity main = next(20000);
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> shows(main, "3.1 New ideas"), 10000));
        // Both counts stay empty until the kit shows them, so the wait requires both to have text.
        assertTrue(Screens.idleUntil(() -> count(main, R.id.tv_Wrong_question_num).length() > 0 && count(main, R.id.tv_favorites_num).length() > 0, 10000));
        // The training class's wrong and collected question is not counted here.
        assertEquals("0题", count(main, R.id.tv_Wrong_question_num));
        assertEquals("0题", count(main, R.id.tv_favorites_num));
        tap(main, "3.1 New ideas");
        Activity detail = next(10000);
        assertTrue(Screens.texts(detail).toString(), Screens.idleUntil(() -> shows(detail, "已答 0/2"), 10000));
        tap(detail, "做练习");
        Activity quiz = next(10000);
        assertTrue(Screens.texts(quiz).toString(), Screens.idleUntil(() -> shows(quiz, "查看答案"), 10000));
        Screens.tap(quiz.findViewById(R.id.ic_bookmarks)); // collects the first question
        Screens.idleUntil(() -> false, 500);
        answer(quiz, "A"); // wrong (B)
        submit(quiz);
        String question = "Which idea spread with printing?";
        // The course screen lies beneath the quiz, so its wrong-question entry is tapped on it
        // directly.
        Screens.tap(main.findViewById(R.id.ll_notes));
        Activity wrong = next(10000);
        assertEquals(ZKWrongQuestionListActivity.class, wrong.getClass());
        assertTrue(Screens.texts(wrong).toString(), Screens.idleUntil(() -> shows(wrong, question), 10000));
        assertFalse(Screens.texts(wrong).toString(), shows(wrong, other));
        // Opens the first question row of the list.
        Screens.tap(wrong.findViewById(R.id.quiz_item_container));
        Activity wrongQuiz = next(10000);
        assertEquals(ZKWrongQuestionQuizActivity.class, wrongQuiz.getClass());
        // Question bodies render in WebViews, so the check reads the html that the shown pages
        // loaded.
        assertTrue(Screens.idleUntil(() -> pages(wrongQuiz).contains(question) && shows(wrongQuiz, "查看答案"), 10000));
        Screens.tap(main.findViewById(R.id.ll_favorites));
        Activity collected = next(10000);
        assertEquals(ZKCollectQuestionListActivity.class, collected.getClass());
        assertTrue(Screens.texts(collected).toString(), Screens.idleUntil(() -> shows(collected, question), 10000));
        // The training question is left out of the collected list too.
        assertFalse(Screens.texts(collected).toString(), shows(collected, other));
        Screens.tap(collected.findViewById(R.id.quiz_item_container));
        Activity collectedQuiz = next(10000);
        assertEquals(ZKCollectionQuestionQuizActivity.class, collectedQuiz.getClass());
        assertTrue(Screens.idleUntil(() -> pages(collectedQuiz).contains(question), 10000));
    }

    /** A class whose plan was skipped (its subject chosen) shows all its courses, and its toggle offers to set a plan. */
    @Test
    public void aClassWithNoPlanOffersToSetOne() {
        Activity main = openCourse("Self-Study Exam: Plan Later", "Self-Study Exam: Plan Later");
        assertEquals(ZKCourseMainActivity.class, main.getClass());
        // The toggle shows only after load, so the wait checks both that it exists and that it is
        // shown.
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.tv_toggle) != null && main.findViewById(R.id.tv_toggle).isShown(), 10000));
        Screens.tap(main.findViewById(R.id.tv_toggle));
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.tv_set_study_plan) != null && main.findViewById(R.id.tv_set_study_plan).isShown(), 10000));
        Screens.tap(main.findViewById(R.id.tv_set_study_plan));
        Activity plan = next(10000);
        assertEquals(ZKSettingStudyPlanActivity.class, plan.getClass());
        // the server's plans, one recommended; the one picked is saved
        assertTrue(Screens.texts(plan).toString(), Screens.idleUntil(() -> shows(plan, "推荐"), 10000));
        // Lets the plan cards lay out before one of them is tapped.
        Screens.frames(plan, 600);
        Screens.tap(plan.findViewById(R.id.plan_a));
        tap(plan, "完成");
        assertTrue(Screens.texts(plan).toString(), Screens.idleUntil(() -> shows(plan, "去学习"), 10000));
        tap(plan, "去学习");
        assertTrue(Screens.idleUntil(plan::isFinishing, 10000));
        // Choosing a plan finishes the screen with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(plan).getResultCode());
    }

    @Test
    public void subjectAndPlanChosenAndSubmittedOpenTheCourse() {
        Activity setting = openCourse("Self-Study Exam: New Class", "Self-Study Exam: New Class");
        assertEquals(ZKSettingActivity.class, setting.getClass());
        // Kept so that, after the screen finishes, its result can be delivered against the intent
        // that started it.
        Intent settingIntent = setting.getIntent();
        assertTrue(Screens.texts(setting).toString(), Screens.idleUntil(() -> shows(setting, "下一步(1/3)"), 10000));
        Screens.tap(setting.findViewById(R.id.subject_select_view));
        // The subject step is a ZKSettingSubjectFragment, and its category picker is a dialog
        // fragment tagged "CategorySelect" in its child manager.
        Fragment subjects = ((FragmentActivity) setting).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ZKSettingSubjectFragment).findFirst().get();
        assertTrue(Screens.idleUntil(() -> subjects.getChildFragmentManager().findFragmentByTag("CategorySelect") != null, 10000));
        DialogFragment dialog = (DialogFragment) subjects.getChildFragmentManager().findFragmentByTag("CategorySelect");
        // The sheet lives in the dialog's own window, so items are searched from its decor view
        // and not from the activity.
        View sheet = dialog.getDialog().getWindow().getDecorView();
        assertTrue(Screens.idleUntil(() -> item(sheet, "Self-study exam") != null, 5000));
        // Tapping the category loads its subjects into the next column.
        Screens.tap(item(sheet, "Self-study exam"));
        assertTrue(Screens.idleUntil(() -> item(sheet, "Principles of Economics") != null, 5000));
        // the subject of the user's other class (Modern History) is marked so; the free one is not
        assertTrue(Screens.find(item(sheet, "Modern History"), "已在其他班级报考") != null);
        assertNull(Screens.find(item(sheet, "Principles of Economics"), "已在其他班级报考"));
        Screens.tap(item(sheet, "Principles of Economics"));
        // A short pause lets the subject selection settle before confirming.
        Screens.idleUntil(() -> false, 200);
        Screens.tap(sheet.findViewById(R.id.confirm));
        // The setting screen shows the chosen subject once the sheet closes.
        assertTrue(Screens.texts(setting).toString(), Screens.idleUntil(() -> Screens.texts(setting).stream().anyMatch(t -> t.contains("Principles of Economics")), 5000));
        tap(setting, "下一步(1/3)");
        assertTrue(Screens.texts(setting).toString(), Screens.idleUntil(() -> shows(setting, "下一步(2/3)"), 10000));
        // the plan cards, each with its name, and 跳过 show at a size; a card tapped is chosen
        Screens.frames(setting, 600);
        // (A, B, C: the plans by level, the 4-, 8- and 12-week ones); the class ends years from now, so
        // the easy plan is recommended, and a shorter one chosen warns of it
        View plan = setting.findViewById(R.id.plan_b);
        assertEquals("冲刺", planText(setting, R.id.plan_a, R.id.study_plan_name));
        assertEquals("标准", planText(setting, R.id.plan_b, R.id.study_plan_name));
        assertEquals("轻松", planText(setting, R.id.plan_c, R.id.study_plan_name));
        assertTrue(setting.findViewById(R.id.plan_c).findViewById(R.id.study_plan_recommended).isShown());
        // Positive heights prove that the card's name and the skip view were laid out, not just
        // inflated.
        assertTrue(plan.findViewById(R.id.study_plan_name).getHeight() > 0 && setting.findViewById(R.id.skip).getHeight() > 0);
        Screens.tap(plan);
        assertTrue(plan.findViewById(R.id.study_plan_selected).isShown());
        String warning = planText(setting, R.id.plan_b, R.id.study_plan_description);
        // The number of remaining weeks varies with the current date, so any digits are accepted.
        assertTrue(warning, warning.matches("课程剩余\\d+周，推荐选择轻松计划"));
        tap(setting, "下一步(2/3)");
        assertTrue(Screens.texts(setting).toString(), Screens.idleUntil(() -> shows(setting, "完成"), 10000));
        // the reminder's time, weekdays and switches show at a size and take taps
        Screens.frames(setting, 600);
        Screens.tap(setting.findViewById(R.id.boutique_time_hour_increase));
        assertTrue(Screens.texts(setting).toString(), shows(setting, "21时"));
        Screens.tap(setting.findViewById(R.id.saturday));
        assertTrue(((CheckBox) setting.findViewById(R.id.saturday)).isChecked());
        Screens.tap(setting.findViewById(R.id.message_switch));
        // The message switch starts checked, so one tap unchecks it.
        assertFalse(((CheckBox) setting.findViewById(R.id.message_switch)).isChecked());
        tap(setting, "完成");
        assertTrue(Screens.texts(setting).toString(), Screens.idleUntil(() -> shows(setting, "去学习"), 10000));
        tap(setting, "去学习");
        assertTrue(Screens.texts(setting).toString(), Screens.idleUntil(setting::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        // Robolectric does not deliver results, so the setting screen's result is handed to the
        // boutique main screen, which then opens the course.
        shadowOf(mainScreen).receiveResult(settingIntent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        Activity course = next(15000);
        assertNotNull(course);
        assertEquals(ZKCourseMainActivity.class, course.getClass());
        // the chosen plan's week (the standard plan's last, its weeks past), once the plan and the parts
        // it adds have loaded, so no load is left for a later test
        assertTrue(Screens.texts(course).toString(), Screens.idleUntil(() -> shows(course, "2.2 Growing towns"), 10000));
    }

    @Test
    public void calendarSectionCardsListTheWeeksKnowledgeAndOpenIt() {
        Activity main = openCourse("Self-Study Exam: Modern History", "Self-Study Exam: Modern History");
        Screens.tap(main.findViewById(R.id.study_calendar));
        Activity calendar = next(10000);
        assertEquals(ZKWeeklyCalendarActivity.class, calendar.getClass());
        assertTrue(Screens.texts(calendar).toString(), Screens.idleUntil(() -> shows(calendar, "去学习"), 10000));
        // each section card tells its video time and its question count
        assertTrue(Screens.texts(calendar).toString(), Screens.texts(calendar).stream().anyMatch(t -> t.matches("视频时长\\d+分钟\\d+秒 · 2道题")));
        // the date bar's arrow opens the list of the plan's weeks, one card a week
        Screens.tap(calendar.findViewById(R.id.expand_view));
        RecyclerView weeks = calendar.findViewById(R.id.week_plan_recycler_view);
        assertTrue(Screens.idleUntil(() -> {
            // Each poll advances the main looper 50 ms so that the list's opening animation can
            // progress and lay out its cards.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return weeks.isShown() && weeks.getChildCount() > 0 && weeks.getChildAt(0).getHeight() > 0;
        }, 5000));
        // The first card reads either label, depending on whether the current week is the plan's
        // first.
        assertTrue(Screens.texts(calendar).toString(), holds(weeks, "本周") || holds(weeks, "第1周"));
        // Closes the week list again before the section card's button is tapped.
        Screens.tap(calendar.findViewById(R.id.expand_view));
        tap(calendar, "去学习");
        Activity detail = next(10000);
        assertNotNull(detail);
        assertEquals(ZKKnowlStudyDetailActivity.class, detail.getClass());
        // the knowledge and its exercise, shown once the course detail and its quizzes have loaded, so no
        // load is left for a later test
        assertTrue(Screens.texts(detail).toString(), Screens.idleUntil(() -> shows(detail, "3.1 New ideas") && shows(detail, "已答 0/2"), 10000));
    }

    /** The text of the exam kit's count with this id; empty until the kit shows it. */
    private static String count(Activity main, int id) {
        TextView view = main.findViewById(id);
        // Returns "" while the view is not yet inflated, so waits on length() > 0 stay false
        // instead of failing.
        return view == null ? "" : view.getText().toString();
    }

    private static String planText(Activity setting, int plan, int part) {
        // Reads one text part of a plan card; both ids must resolve, or the cast or the call on
        // null throws.
        return ((TextView) setting.findViewById(plan).findViewById(part)).getText().toString();
    }

    /** The all-courses list of the class's main screen, its course tapped: the course's study screen. */
    private static Activity allCoursesDetail(Activity main) {
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> shows(main, "全部课程"), 10000));
        tap(main, "全部课程");
        // Waits until this week's plan (3.1) is replaced by the all-courses list.
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> !shows(main, "3.1 New ideas"), 5000));
        tap(main, "Self-Study Exam: Modern History");
        Activity detail = next(10000);
        assertEquals(ZKAllCourseStudyDetailActivity.class, detail.getClass());
        return detail;
    }

    /** Taps the option with this label on the quiz's shown page. */
    private static void answer(Activity quiz, String label) {
        ViewPager pager = quiz.findViewById(R.id.view_pager);
        View option = null;
        for (int i = 0; i < pager.getChildCount() && option == null; i++) {
            // A pager child is the shown page when its left edge equals currentItem times the
            // pager width; for example, item 1 in a 1080-pixel pager has left 1080.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                option = labelled(pager.getChildAt(i), label);
            }
        }
        assertNotNull("no option " + label, option);
        // Climbs from the label to its QuestionOptionView, the view that takes the touch.
        while (!(option instanceof QuestionOptionView)) {
            option = (View) option.getParent();
        }
        Screens.touch(option);
        Screens.idleUntil(() -> false, 300);
    }

    /** The answer sheet, "submit all", yes to the unanswered-questions prompt; waits for the score. */
    private static void submit(Activity quiz) {
        // The back button opens the answer-sheet popup, whose submit button is then taken from the
        // latest popup window.
        Screens.tap(quiz.findViewById(R.id.back_button));
        Screens.idleUntil(() -> false, 300);
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.submit_btn));
        // Either the unanswered-questions prompt appears or, with every question answered, the
        // score shows directly.
        assertTrue(Screens.idleUntil(() -> prompt() != null || shows(quiz, "重新测试"), 5000));
        if (prompt() != null) {
            // The left button of the prompt confirms the submit.
            Screens.tap(prompt().findViewById(R.id.public_left_btn));
        }
        assertTrue(Screens.texts(quiz).toString(), Screens.idleUntil(() -> shows(quiz, "重新测试"), 10000));
        // Each call removes one queued started activity; the loop ends when the queue is empty, so
        // a later next() takes only screens the test opens itself.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the score opened on its own (the week's share) are not followed
        }
    }

    private static Dialog prompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is showing and has the prompt's left button counts, so older dialogs
        // are ignored.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.public_left_btn) != null ? dialog : null;
    }

    /** The html that the shown page views of a quiz screen load. */
    private static String pages(Activity quiz) {
        StringBuilder out = new StringBuilder();
        html(quiz.findViewById(R.id.view_pager), out);
        return out.toString();
    }

    private static void html(View view, StringBuilder out) {
        // Only WebViews that are shown contribute, so pages off screen add nothing; content is
        // appended depth-first.
        if (view instanceof WebView && view.isShown() && shadowOf((WebView) view).getLastLoadData() != null) {
            out.append(shadowOf((WebView) view).getLastLoadData().data);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                html(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View labelled(View view, String label) {
        // Unlike the visibility-checked search, this matches the exact text with no visibility
        // check and returns the first match depth-first.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = labelled(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The item view of a category column that shows {@code name}. */
    private static View item(View view, String name) {
        // Inside a RecyclerView, the whole row whose subtree holds the name is returned, not the
        // text view itself.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (holds(list.getChildAt(i), name)) {
                    return list.getChildAt(i);
                }
            }
        }
        // Other groups are searched depth-first, so lists nested anywhere in the sheet are found;
        // null means no row shows the name.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = item(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
