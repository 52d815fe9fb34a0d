package elearning.qsxt.mine.activity;

import android.app.Activity;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import elearning.Login;
import elearning.Screens;
import elearning.disposable.R;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The school card on the "mine" tab: course scores and school news of the seeded account's school. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SchoolCardJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    static Activity open(int row) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Login.signIn("13800000001", "Study2024");
        Activity main = Screens.next(15000);
        assertNotNull(main);
        main.findViewById(R.id.tab_mine_layout).performClick();
        assertTrue(Screens.idleUntil(() -> main.findViewById(row) != null, 15000));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started while loading are not followed
        }
        main.findViewById(row).performClick();
        Activity next = Screens.next(10000);
        assertNotNull(next);
        return next;
    }

    @Test
    public void myScoresListTheClassCourses() {
        Activity scores = open(R.id.courseScoreRl);
        assertEquals(MyCourseScoreActivity.class, scores.getClass());
        boolean shown = Screens.idleUntil(() -> Screens.texts(scores).contains("Introduction to Programming"), 15000);
        assertTrue(Screens.texts(scores).toString(), shown);
        // the server sends the weights as fractions of the final score
        assertTrue(Screens.texts(scores).toString(), Screens.texts(scores).contains("平时成绩占比 30.0%"));
        // the usual score sums its modules (10 minutes of seeded courseware study); the final score weighs it by 30%
        assertEquals("10.0分", ((TextView) scores.findViewById(R.id.tv_usual)).getText().toString());
        assertEquals("3.0分", ((TextView) scores.findViewById(R.id.tv_sum_result)).getText().toString());
    }

    @Test
    public void schoolNewsListsOnlyTheSchoolsNews() {
        Activity news = open(R.id.newsRl);
        assertEquals(NewsListActivity.class, news.getClass());
        boolean shown = Screens.idleUntil(() -> Screens.texts(news).contains("Library hours over the holidays"), 15000);
        assertTrue(Screens.texts(news).toString(), shown);
        assertTrue(!Screens.texts(news).contains("Teaching practice placements announced"));
    }
}
