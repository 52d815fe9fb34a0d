package elearning.qsxt.course.boutique.qsdx.activity;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import elearning.qsxt.discover.component.banner.RecyclerViewBanner;
import elearning.qsxt.quiz.activity.BasePaperActivity;
import server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Offers, payment, orders, sharing, history and the placement test (issue 25), signed in as the
 * seeded account, from the discover tab's banner and the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CommerceJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static Activity main(int tab, int waitFor) {
        Login.signIn("13800000001", "Study2024");
        Activity main = Screens.next(15000);
        assertNotNull(main);
        main.findViewById(tab).performClick();
        boolean shown = Screens.idleUntil(() -> main.findViewById(waitFor) != null, 15000);
        assertTrue(Screens.texts(main).toString(), shown);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started while loading are not followed
        }
        return main;
    }

    private static RecyclerViewBanner banner(View view) {
        if (view instanceof RecyclerViewBanner) {
            return (RecyclerViewBanner) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerViewBanner found = banner(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Swipes the discover tab's banner to its item at this index and taps it; returns the screen it opens. */
    private static Activity tapBanner(int index) {
        Activity main = main(R.id.tab_discovery, R.id.tv_search);
        assertTrue(Screens.idleUntil(() -> banner(main.getWindow().getDecorView()) != null, 15000));
        RecyclerView pages = (RecyclerView) banner(main.getWindow().getDecorView()).getChildAt(0);
        Screens.idleUntil(() -> pages.getChildCount() > 0, 5000);
        // swipes page by page until the item is on screen
        int width = pages.getChildAt(0).getWidth();
        for (int i = 0; i < 10 && pages.findViewHolderForAdapterPosition(index) == null; i++) {
            pages.scrollBy(width, 0);
            Screens.idleUntil(() -> false, 100);
        }
        assertNotNull("banner item " + index, pages.findViewHolderForAdapterPosition(index));
        pages.findViewHolderForAdapterPosition(index).itemView.performClick();
        Activity next = Screens.next(15000);
        assertNotNull(next);
        return next;
    }

    /** Taps the view that shows exactly this text. */
    private static void clickText(Activity screen, String text) {
        clickText(screen.getWindow().getDecorView(), text);
    }

    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /**
     * Job 59: the discover banner's placement campaign, one of its quizzes answered in part and
     * submitted, the result's course-bag button: the bag lists the campaign's catalog.
     */
    @Test
    public void placementTestEndsOnTheCampaignsCourseBag() {
        Activity select = tapBanner(1);
        assertTrue(Screens.idleUntil(() -> Screens.texts(select).contains("English Placement Test"), 5000));
        clickText(select, "English Placement Test");
        select.findViewById(R.id.qsdx_start_test_img).performClick();
        Activity paper = Screens.next(10000);
        assertNotNull(paper);
        // the quiz's questions come from the server: 1 of 3
        assertTrue(Screens.texts(paper).toString(), Screens.idleUntil(() -> Screens.texts(paper).contains("/3"), 10000));
        clickText(paper, "A");
        paper.findViewById(R.id.back_button).performClick();
        ((BasePaperActivity) paper).answerSheet.getContentView().findViewById(R.id.submit_btn).performClick();
        // not all answered: the paper asks to confirm
        Screens.idleUntil(() -> false, 500);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        clickText(confirm.getWindow().getDecorView(), "确定");
        Activity result = Screens.next(10000);
        assertTrue(String.valueOf(result), result instanceof QSDXTestResultActivity);
        result.findViewById(R.id.view_cheats_img).performClick();
        Activity bag = Screens.next(10000);
        assertTrue(String.valueOf(bag), bag instanceof CourseBagActivity);
        boolean listed = Screens.idleUntil(() -> Screens.texts(bag).contains("Spoken English Programme"), 10000);
        assertTrue(Screens.texts(bag).toString(), listed);
    }
}
