package elearning.qsxt.course;

import android.app.Activity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
        main.findViewById(R.id.tab_course).performClick();
        boolean shown = Screens.idleUntil(() -> Screens.texts(main).contains("Introduction to Programming"), 15000);
        assertTrue(Screens.texts(main).toString(), shown);
        assertTrue(Screens.texts(main).toString(), Screens.texts(main).contains("Northbridge Open University"));
    }
}
