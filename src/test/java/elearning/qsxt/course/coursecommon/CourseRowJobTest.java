package elearning.qsxt.course.coursecommon;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import elearning.qsxt.course.degree.activity.CourseModuleActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course tab's rows, signed in as the seeded account: what a tap on a row opens. */
@RunWith(RobolectricTestRunner.class)
public class CourseRowJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Signs in, opens the course tab and waits for the row titled {@code title}. */
    static Activity courseTab(String title) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Login.signIn("13800000001", "Study2024");
        Activity main = Screens.next(15000);
        assertNotNull(main);
        main.findViewById(R.id.tab_course).performClick();
        boolean shown = Screens.idleUntil(() -> Screens.texts(main).contains(title), 15000);
        assertTrue(Screens.texts(main).toString(), shown);
        return main;
    }

    /** The row (the view with this id) that holds the text view showing {@code title}. */
    static View row(Activity main, int id, String title) {
        RecyclerView list = main.findViewById(R.id.courseCatalog);
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = find(list.getChildAt(i), id, title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, int id, String title) {
        if (view.getId() == id && holds(view, title)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id, title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean holds(View view, String title) {
        if (view instanceof TextView) {
            return title.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holds(group.getChildAt(i), title)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void tappingADegreeCourseRowOpensItsModules() {
        Activity main = courseTab("Introduction to Programming");
        View row = row(main, R.id.course_item_layout, "Introduction to Programming");
        assertNotNull("the row's title sits in course_item_layout", row);
        row.performClick();
        Intent[] started = new Intent[1];
        Screens.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000);
        assertNotNull(started[0]);
        assertEquals(CourseModuleActivity.class.getName(), started[0].getComponent().getClassName());
    }
}
