/*
 * A Robolectric test of the main screen's course tab against a stub server started once for the
 * class. It signs in and waits for the enrolled class's courses and school name. It then opens the
 * class popup, checks the cells' layout from their screen positions and taps a class to switch the
 * listing. Last, it waits for the tab's ad, taps its button and checks the campaign screen that
 * opens.
 */
package elearning.qsxt.course;

import android.app.Activity;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course tab of the main screen, signed in as the seeded account. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void myClassesShowTheEnrolledClassCourses() {
        Login.signIn("13800000001", "Study2024");
        Activity main = Screens.next(15000);
        assertNotNull(main);
        Screens.tap(main.findViewById(R.id.tab_course));
        // The assertion message lists every text on the screen, so a failure shows what was loaded
        // instead.
        boolean shown = Screens.idleUntil(() -> Screens.texts(main).contains("Introduction to Programming"), 15000);
        assertTrue(Screens.texts(main).toString(), shown);
        assertTrue(Screens.texts(main).toString(), Screens.texts(main).contains("Northbridge Open University"));

        // the class popup: one row a school, its cells side by side, each with a width; a cell opens its class
        Screens.tap(main.findViewById(R.id.iconContainer));
        // The popup is read from the application shadow's latest popup window, which stays null
        // until the tap has been handled.
        Screens.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View left = Screens.textView(popup, "Self-Study Exam: New Class");
        View right = Screens.textView(popup, "Self-Study Exam: Modern History");
        View training = Screens.textView(popup, "Office Skills Training");
        int[] l = new int[2];
        int[] r = new int[2];
        int[] t = new int[2];
        left.getLocationOnScreen(l);
        right.getLocationOnScreen(r);
        training.getLocationOnScreen(t);
        // Both cells need the same top edge, and the right cell must start at or past the left
        // cell's end. A left cell at x 0 and 300 wide needs the right one at x 300 or more.
        assertTrue("two cells side by side, each with a width", left.getWidth() > 0 && right.getWidth() > 0
                && l[1] == r[1] && r[0] >= l[0] + left.getWidth());
        // Only the top edges are compared: the training cell's must lie below the first row's.
        assertTrue("the schools' rows stand one under another", t[1] > l[1]);
        Screens.tap(training);
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> Screens.texts(main).contains("Office Software Training"), 15000));

        // the tab's ad opens the campaign it advertises
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> Screens.texts(main).contains("New: Web Development Basics"), 15000));
        elearning.qsxt.course.coursecommon.CourseRowJobTest.drain();
        // The ad's button is found by its label 查看 anywhere in the window.
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "查看"));
        Activity campaign = Screens.next(10000);
        assertTrue(String.valueOf(campaign), campaign instanceof elearning.qsxt.discover.activity.DiscoverIntroductionActivity);
        assertTrue(Screens.texts(campaign).toString(), Screens.idleUntil(() -> Screens.texts(campaign).contains("Web Development Basics"), 10000));
    }
}
