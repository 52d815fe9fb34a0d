package elearning.qsxt.course.boutique.zk;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import elearning.qsxt.course.boutique.zk.main.ZKCourseMainActivity;
import elearning.qsxt.discover.studyreport.StudyReportShareActivity;
import elearning.qsxt.quiz.activity.quiz.ZKKnowledgeQuizActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The self-study-exam (ZK) classes, reached from the course tab's class popup. */
@RunWith(RobolectricTestRunner.class)
public class ZKJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Signs in, opens the course tab, picks {@code className} in the class popup and taps the row of {@code course}. */
    static Activity openCourse(String className, String course) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Login.signIn("13800000001", "Study2024");
        Activity main = Screens.next(15000);
        assertNotNull(main);
        main.findViewById(R.id.tab_course).performClick();
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.iconContainer).isShown(), 15000));
        Screens.idleUntil(() -> false, 1100);
        main.findViewById(R.id.iconContainer).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the class popup opens", popup);
        assertTrue("the popup lists " + className, pick(popup.getContentView(), className));
        boolean shown = Screens.idleUntil(() -> row(main, course) != null, 15000);
        assertTrue(Screens.texts(main).toString(), shown);
        row(main, course).performClick();
        Activity screen = next(20000);
        assertNotNull(screen);
        return screen;
    }

    /** The next screen the app opens; the main screen's own InitActivity (started at its creation) aside. */
    static Activity next(long timeoutMs) {
        Activity screen = Screens.next(timeoutMs);
        while (screen != null && screen.getClass().getName().equals("common.InitActivity")) {
            screen = Screens.next(timeoutMs);
        }
        return screen;
    }

    private static boolean pick(View view, String name) {
        if (view instanceof GridView) {
            GridView grid = (GridView) view;
            Adapter adapter = grid.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                View cell = adapter.getView(i, null, grid);
                if (holds(cell, name)) {
                    grid.performItemClick(cell, i, i);
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (pick(group.getChildAt(i), name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The course row (a child of the course list) that shows {@code title}. */
    private static View row(Activity main, String title) {
        RecyclerView list = main.findViewById(R.id.courseCatalog);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether a view of the activity shows {@code text} (line breaks the app puts in aside). */
    static boolean shows(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the view showing {@code text} (or the nearest clickable view holding it). */
    static void tap(Activity activity, String text) {
        View view = shown(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " in " + Screens.texts(activity), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().replace("\n", ""))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holds(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void nextWithNoSubjectChosenStaysOnTheFirstStep() {
        Activity setting = openCourse("Self-Study Exam: New Class", "Self-Study Exam: New Class");
        assertEquals(ZKSettingActivity.class, setting.getClass());
        assertTrue(Screens.texts(setting).toString(), Screens.idleUntil(() -> shows(setting, "下一步(1/3)"), 10000));
        tap(setting, "下一步(1/3)");
        assertTrue(Screens.texts(setting).toString(), Screens.idleUntil(() -> shows(setting, "请选择报考科目"), 5000));
        assertTrue(Screens.texts(setting).toString(), shows(setting, "下一步(1/3)"));
        assertEquals(0, ((ViewPager) setting.findViewById(R.id.vp_container)).getCurrentItem());
    }

    @Test
    public void thisWeeksKnowledgeOpensFromThePlan() {
        Activity main = openCourse("Self-Study Exam: Modern History", "Self-Study Exam: Modern History");
        assertEquals(ZKCourseMainActivity.class, main.getClass());
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> shows(main, "3.1 New ideas"), 10000));
        tap(main, "3.1 New ideas");
        Activity detail = next(10000);
        assertEquals(ZKKnowlStudyDetailActivity.class, detail.getClass());
        assertTrue(Screens.texts(detail).toString(), Screens.idleUntil(() -> shows(detail, "3.1 New ideas") && shows(detail, "已答 0/2"), 10000));
        tap(detail, "做练习");
        Activity quiz = next(10000);
        assertEquals(ZKKnowledgeQuizActivity.class, quiz.getClass());
        assertTrue(Screens.texts(quiz).toString(), Screens.idleUntil(() -> shows(quiz, "/2") && shows(quiz, "查看答案"), 10000));
    }

    @Test
    public void studyReportOpensFromTheCalendarAndShares() {
        Activity main = openCourse("Self-Study Exam: Modern History", "Self-Study Exam: Modern History");
        main.findViewById(R.id.study_calendar).performClick();
        Activity calendar = next(10000);
        assertEquals(ZKWeeklyCalendarActivity.class, calendar.getClass());
        assertTrue(Screens.texts(calendar).toString(), Screens.idleUntil(() -> shows(calendar, "学习报告"), 10000));
        calendar.findViewById(R.id.study_report_btn).performClick();
        Activity report = next(10000);
        assertEquals(ZKStudyReportDetailActivity.class, report.getClass());
        assertTrue(Screens.texts(report).toString(), Screens.idleUntil(() -> shows(report, "Alex Learner") && shows(report, "努力学习的你，闪闪发光~")
                && Screens.texts(report).stream().anyMatch(t -> t.endsWith("分钟")), 10000));
        report.findViewById(R.id.share_button).performClick();
        Activity share = next(10000);
        assertNotNull(share);
        assertEquals(StudyReportShareActivity.class, share.getClass());
    }

    @Test
    public void examKitListsTheClassMaterials() {
        Activity main = openCourse("Self-Study Exam: Modern History", "Self-Study Exam: Modern History");
        main.findViewById(R.id.ll_my_materials).performClick();
        Activity materials = next(10000);
        assertEquals(ZKMaterialActivity.class, materials.getClass());
        assertTrue(Screens.texts(materials).toString(), Screens.idleUntil(() -> shows(materials, "Exam outline"), 10000));
        main.findViewById(R.id.ll_notes).performClick();
        Activity wrong = next(10000);
        assertEquals(ZKWrongQuestionListActivity.class, wrong.getClass());
        assertTrue(Screens.texts(wrong).toString(), Screens.idleUntil(() -> shows(wrong, "错题本"), 10000));
    }
}
