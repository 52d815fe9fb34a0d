package elearning.qsxt.course.boutique;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import elearning.qsxt.course.boutique.denglish.activity.DECourseStudyActivity;
import elearning.qsxt.course.boutique.denglish.activity.DEnglishWordActivity;
import elearning.qsxt.course.boutique.denglish.activity.WordBookActivity;
import elearning.qsxt.course.boutique.teachercert.activity.ExerciseInterviewListActivity;
import elearning.qsxt.course.boutique.teachercert.activity.ExerciseInterviewMainActivity;
import elearning.qsxt.course.boutique.teachercert.activity.ExerciseInterviewPrepareActivity;
import elearning.qsxt.course.boutique.teachercert.activity.TeacherCourseMainActivity;
import elearning.qsxt.course.boutique.teachercert.activity.TeacherKnowlContentActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The boutique courses (English, teacher certificate), reached from the course tab's class popup. */
@RunWith(RobolectricTestRunner.class)
public class BoutiqueJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** The main screen the last {@link #openCourse} went through. */
    public static Activity mainScreen;

    /** Signs in, opens the course tab, picks {@code className} in the class popup and taps the row of {@code course}. */
    public static Activity openCourse(String className, String course) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Login.signIn("13800000001", "Study2024");
        Activity main = Screens.next(15000);
        assertNotNull(main);
        mainScreen = main;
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
    public static Activity next(long timeoutMs) {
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

    /** The course row (a child of the course list) that shows {@code title}; scrolls the list on when none does. */
    private static View row(Activity main, String title) {
        RecyclerView list = main.findViewById(R.id.courseCatalog);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), title)) {
                return list.getChildAt(i);
            }
        }
        // Rows below the screen are laid out once the list scrolls to them, as a user scrolls.
        list.scrollBy(0, list.getHeight() / 2);
        return null;
    }

    /** Whether a view of the activity shows {@code text} (line breaks the app puts in aside). */
    public static boolean shows(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the view showing {@code text} (or the nearest clickable view holding it). */
    public static void tap(Activity activity, String text) {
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

    public static boolean holds(View view, String text) {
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
    public void englishCourseShowsThisWeeksLessons() {
        Activity home = openCourse("Spoken English Programme", "Everyday Conversations");
        assertEquals(DECourseStudyActivity.class, home.getClass());
        assertTrue(Screens.texts(home).toString(), Screens.idleUntil(() -> shows(home, "1.1 Saying hello"), 15000));
        assertTrue(Screens.texts(home).toString(), shows(home, "第1周"));
    }

    @Test
    public void aWordAddedToTheWordBookShowsUnderNewWords() {
        Activity home = openCourse("Spoken English Programme", "Everyday Conversations");
        assertTrue(Screens.texts(home).toString(), Screens.idleUntil(() -> shows(home, "已解锁1个单词"), 20000));
        tap(home, "已解锁1个单词");
        Activity words = next(10000);
        assertEquals(DEnglishWordActivity.class, words.getClass());
        assertTrue(Screens.texts(words).toString(), Screens.idleUntil(() -> shows(words, "hello"), 10000));
        TextView mark = words.findViewById(R.id.word_mark);
        mark.performClick();
        assertTrue(Screens.idleUntil(() -> "已加入生词本".contentEquals(mark.getText()), 10000));
        tap(words, "单词表");
        Activity book = next(10000);
        assertEquals(WordBookActivity.class, book.getClass());
        tap(book, "生词本");
        assertTrue(Screens.texts(book).toString(), Screens.idleUntil(() -> shows(book, "hello") && shows(book, "共1个生词"), 10000));
    }

    @Test
    public void teacherCourseKnowledgePointOpensItsLessonAndExercise() {
        Activity main = openCourse("Teacher Certificate Programme", "Teacher Certificate: Pedagogy");
        assertEquals(TeacherCourseMainActivity.class, main.getClass());
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> shows(main, "Teaching principles"), 20000));
        tap(main, "Teaching principles");
        Activity content = next(10000);
        assertEquals(TeacherKnowlContentActivity.class, content.getClass());
        assertTrue(Screens.texts(content).toString(), Screens.idleUntil(() -> shows(content, "练习"), 10000));
        assertTrue(Screens.texts(content).toString(), shows(content, "Principles of teaching"));
    }

    @Test
    public void interviewPracticeOpensFromTheSprintCoursesPaperList() {
        Activity main = openCourse("Teacher Certificate Programme", "Teacher Certificate: Exam Sprint");
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.tab_quiz_exercise).isShown(), 20000));
        main.findViewById(R.id.tab_quiz_exercise).performClick();
        Activity list = next(10000);
        assertEquals(ExerciseInterviewListActivity.class, list.getClass());
        assertTrue(Screens.texts(list).toString(), Screens.idleUntil(() -> shows(list, "Interview: explain a rule of grammar"), 10000));
        tap(list, "Interview: explain a rule of grammar");
        Activity prepare = next(10000);
        assertEquals(ExerciseInterviewPrepareActivity.class, prepare.getClass());
        Screens.idleUntil(() -> false, 3000);
        prepare.findViewById(R.id.start_btn).performClick();
        Activity interview = next(10000);
        assertEquals(ExerciseInterviewMainActivity.class, interview.getClass());
    }
}
