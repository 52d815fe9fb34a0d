package elearning.qsxt.common;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs whose taps were bound under one id and read under another, or whose messages were pinned to
 * the wrong texts (issue 23): search, enrol, activation, forum post. Signed in as the seeded account.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IdsJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static Activity main() {
        Login.signIn("13800000001", "Study2024");
        Activity main = Screens.next(15000);
        assertNotNull(main);
        return main;
    }

    private static Activity openSearch() {
        Activity main = main();
        main.findViewById(R.id.tab_discovery).performClick();
        boolean bar = Screens.idleUntil(() -> main.findViewById(R.id.tv_search) != null, 15000);
        assertTrue(Screens.texts(main).toString(), bar);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started while loading are not followed
        }
        main.findViewById(R.id.tv_search).performClick();
        Activity search = Screens.next(10000);
        assertNotNull(search);
        return search;
    }

    /**
     * Taps the box (which makes it editable), focuses it and types the text. Robolectric's
     * activity reports as current focus only what it was told.
     */
    private static void type(Activity screen, EditText box, String text) {
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        box.requestFocus();
        shadowOf(screen).setCurrentFocus(box);
        box.setText(text);
    }

    /** Taps the visible view that shows this text. */
    private static void clickText(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text, !found.isEmpty());
        found.get(0).performClick();
    }

    /** Taps the list row that shows this text. */
    private static void clickRow(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text, !found.isEmpty());
        View row = found.get(0);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** Searches the keyword from the discover tab's search bar; the screen shows the results. */
    private static Activity searchFor(String word, String result) {
        Activity search = openSearch();
        EditText keyword = search.findViewById(R.id.keyword_edit);
        type(search, keyword, word);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        boolean shown = Screens.idleUntil(() -> Screens.texts(search).contains(result), 15000);
        assertTrue(Screens.texts(search).toString(), shown);
        return search;
    }

    /** Job 26: a free net course found by search; 加入课程 sends the purchase and the button says it is added. */
    @Test
    public void enrol1_addCourseSendsThePurchase() {
        Activity search = searchFor("Git", "Git for Beginners");
        clickRow(search, "Git for Beginners");
        Activity intro = Screens.next(10000);
        assertNotNull(intro);
        TextView add = intro.findViewById(R.id.action_btn);
        assertTrue(Screens.idleUntil(() -> "加入课程".equals(add.getText().toString()) && add.isClickable(), 10000));
        add.performClick();
        boolean added = Screens.idleUntil(() -> "已加入课程".equals(add.getText().toString()), 10000);
        assertTrue(Screens.texts(intro).toString(), added);
    }

    @Test
    public void search1_aKeywordShowsTheServersResults() {
        Activity search = openSearch();
        EditText keyword = search.findViewById(R.id.keyword_edit);
        type(search, keyword, "Web");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        boolean shown = Screens.idleUntil(() -> Screens.texts(search).contains("Web Development Basics"), 15000);
        assertTrue(Screens.texts(search).toString(), shown);
    }

    @Test
    public void search2_anEmptyKeywordSearchesTheDefaultOne() {
        Activity search = openSearch();
        EditText keyword = search.findViewById(R.id.keyword_edit);
        type(search, keyword, "");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the box had the server's default keyword as its hint: the search runs with it
        assertTrue(Screens.idleUntil(() -> "Python".equals(keyword.getText().toString()), 5000));
        clickText(search, "视频");
        boolean shown = Screens.idleUntil(() -> Screens.texts(search).contains("Variables and Types in Python"), 15000);
        assertTrue(Screens.texts(search).toString(), shown);
    }
}
