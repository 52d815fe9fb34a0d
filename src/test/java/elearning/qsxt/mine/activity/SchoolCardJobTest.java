/*
 * Checks two rows of the school card on the Mine tab: course scores and school news. Both tests
 * reach their screen through open(), which signs in, switches to the Mine tab, waits for the row
 * and taps it. rowsOneUnderAnother requires list rows stacked vertically, each with a height of
 * its own, so a row layout that fills the whole list fails. The news test also opens each row's
 * detail screen and looks for its title there.
 */
package elearning.qsxt.mine.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
    /**
     * Started once for the class and shared by both tests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Storage permission is granted before sign-in, so no permission prompt interrupts the way to
     * the tab.
     */
    static Activity open(int row) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Login.signIn("13800000001", "Study2024");
        Activity main = Screens.next(15000);
        assertNotNull(main);
        Screens.idleUntil(() -> false, 3000); // the first load selects its own tab
        Screens.tap(main.findViewById(R.id.tab_mine_layout));
        // Waits until the row is both in the layout and shown, since the tab may still be loading.
        assertTrue(Screens.idleUntil(() -> main.findViewById(row) != null && main.findViewById(row).isShown(), 15000));
        // Discards every intent started while loading, so Screens.next below returns the screen
        // the row opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started while loading are not followed
        }
        Screens.tap(main.findViewById(row));
        Activity next = Screens.next(10000);
        assertNotNull(next);
        return next;
    }

    /** The list's rows, each shown at a height of its own, one under another. */
    static View[] rowsOneUnderAnother(RecyclerView list, int count) {
        // At least count rows must have been laid out as children of the list.
        assertTrue(list.getChildCount() + " rows", list.getChildCount() >= count);
        View[] rows = new View[count];
        for (int i = 0; i < count; i++) {
            rows[i] = list.getChildAt(i);
            // Each row must be taller than zero but shorter than the list's height divided by
            // count; with a 1000-pixel list and 2 rows, each must stay under 500.
            assertTrue("row " + i + ": " + rows[i].getHeight() + " of " + list.getHeight(),
                    rows[i].getHeight() > 0 && rows[i].getHeight() < list.getHeight() / count);
            if (i > 0) {
                // A row's top may not lie above the previous row's bottom, so overlapping rows
                // fail.
                assertTrue("row " + i + " is not under row " + (i - 1), rows[i].getTop() >= rows[i - 1].getBottom());
            }
        }
        return rows;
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
        // The final score weighs the usual score by its share: 10.0 × 30% = 3.0.
        assertEquals("3.0分", ((TextView) scores.findViewById(R.id.tv_sum_result)).getText().toString());
        RecyclerView list = scores.findViewById(R.id.rv_score);
        // At least two courses are required, so the layout check compares more than one row.
        assertTrue(list.getAdapter().getItemCount() + " courses", list.getAdapter().getItemCount() >= 2);
        rowsOneUnderAnother(list, list.getAdapter().getItemCount());
    }

    @Test
    public void schoolNewsListsOnlyTheSchoolsNews() {
        Activity news = open(R.id.newsRl);
        assertEquals(NewsListActivity.class, news.getClass());
        boolean shown = Screens.idleUntil(() -> Screens.texts(news).contains("Library hours over the holidays"), 15000);
        assertTrue(Screens.texts(news).toString(), shown);
        // News of another school must not be listed.
        assertTrue(!Screens.texts(news).contains("Teaching practice placements announced"));
        // each of the two rows opens its news
        for (View row : rowsOneUnderAnother(news.findViewById(R.id.recycler_view_news_list), 2)) {
            // The title is read before the tap, so the detail screen can be checked for that same
            // title.
            String title = ((TextView) row.findViewById(R.id.title)).getText().toString();
            Screens.tap(row);
            Activity detail = Screens.next(5000);
            // Each row has to open the news detail screen.
            assertEquals(NewsDetailActivity.class, detail.getClass());
            assertTrue(Screens.texts(detail).toString(), Screens.idleUntil(() -> Screens.texts(detail).contains(title), 10000));
        }
    }
}
