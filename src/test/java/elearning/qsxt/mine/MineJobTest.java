/*
 * Exercises the Mine tab against a stub server that is shared by the class. The tests run in name
 * order because of the a_ to d_ prefixes. Each test first calls mine() to sign in and switch to
 * the tab. The tests cover the signed-in user's name, the unread-message badge and message list
 * with their detail and landing screens, and the share sheet. They also cover a file opened
 * through an ACTION_VIEW intent arriving in CreateCenterActivity, and that file being listed only
 * once after the centre is recreated.
 */
package elearning.qsxt.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.LaunchingActivity;
import elearning.Screens;
import elearning.qsxt.discover.DiscoverSignedInJobTest;
import elearning.qsxt.discover.activity.MarketLandingActivity;
import elearning.qsxt.mine.activity.CreateCenterActivity;
import elearning.qsxt.mine.activity.LineActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab of a signed-in user: own data, messages, uploads, help, downloads. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MineJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Signs in and taps the Mine tab of the main screen. */
    static Activity mine() {
        Login.signIn("13800000001", "Study2024");
        Activity main = Screens.next(15000);
        assertNotNull("not signed in: " + ShadowToast.getTextOfLatestToast(), main);
        // the first load selects its own tab (the course tab of a user with classes)
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.iconContainer) != null && main.findViewById(R.id.iconContainer).isShown(), 15000));
        // The tap comes only after iconContainer is shown, so the first load's own tab choice is
        // made before the tap and cannot override it.
        Screens.tap(main.findViewById(R.id.tab_mine_layout));
        // The predicate is never true, so this call simply idles for 500 ms. Its result is
        // ignored.
        Screens.idleUntil(() -> false, 500);
        return main;
    }

    @Test
    public void a_mineTabShowsTheSignedInUser() {
        Activity main = mine();
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> Screens.texts(main).contains("Alex Learner"), 15000));
    }

    @Test
    public void b_messagesShowTheUnreadCountAndOpenInDetail() {
        Activity main = mine();
        TextView dot = main.findViewById(R.id.new_message_count);
        // The badge must be both visible and read exactly "3". The failure message shows its
        // current text.
        assertTrue(dot.getText().toString(), Screens.idleUntil(() -> dot.getVisibility() == View.VISIBLE && "3".equals(dot.getText().toString()), 15000));
        Screens.tap(main.findViewById(R.id.my_message));
        Activity line = Screens.next(5000);
        assertEquals(LineActivity.class, line.getClass());
        assertTrue(Screens.texts(line).toString(), Screens.idleUntil(
                () -> Screens.texts(line).contains("Welcome to Northbridge") && Screens.texts(line).contains("Exam timetable published"), 15000));
        // Rows are found by their visible title rather than by position.
        Screens.tap(Screens.listRow(line.getWindow().getDecorView(), "Welcome to Northbridge"));
        Activity detail = Screens.next(5000);
        assertNotNull(detail);
        assertTrue(Screens.texts(detail).toString(), Screens.idleUntil(() -> Screens.texts(detail).contains(
                "Your class Computer Science 2024 is ready. Open the Course tab to begin."), 15000));
        // A second row of the same list leads to MarketLandingActivity rather than to a message
        // detail. It is tapped on the list screen, which is still held as line.
        Screens.tap(Screens.listRow(line.getWindow().getDecorView(), "Autumn course fair"));
        Activity landing = Screens.next(5000);
        assertEquals(MarketLandingActivity.class, landing.getClass());
        assertTrue(Screens.texts(landing).toString(), Screens.idleUntil(() -> Screens.texts(landing).contains("Autumn course fair")
                && Screens.texts(landing).contains("Courses") && Screens.texts(landing).contains("Web Development Basics"), 15000));
        View bar = landing.findViewById(R.id.titleBarContainer);
        // The title bar's background starts fully transparent (alpha 0). It must gain some opacity
        // once the swipe of -300 has scrolled the content.
        assertEquals(0, bar.getBackground().getAlpha());
        Screens.swipe(landing.findViewById(R.id.componentContainer), 0, -300);
        assertTrue(bar.getBackground().getAlpha() > 0);
        // the title bar's share opens the share sheet
        Screens.tap(landing.findViewById(R.id.base_right_title_icon));
        // The copy-link entry of the share sheet is looked up through the helper in
        // DiscoverSignedInJobTest. If it never appears, the latest toast text is reported.
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.idleUntil(() -> DiscoverSignedInJobTest.shownOn(landing, R.id.tab_copy_link) != null, 10000));
    }

    @Test
    public void c_aSharedFileArrivesInTheCreationCentre() throws Exception {
        mine();
        // The file holds 2048 zero bytes in the app's cache directory. Only its name is checked
        // later.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lecture-notes.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        // An ACTION_VIEW intent with a file URI, aimed at LaunchingActivity, stands for another
        // app opening this file with the app.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), RuntimeEnvironment.getApplication(), LaunchingActivity.class);
        Screens.show(view);
        Activity centre = Screens.next(5000);
        assertEquals(CreateCenterActivity.class, centre.getClass());
        assertTrue(Screens.texts(centre).toString(), Screens.idleUntil(() -> Screens.texts(centre).contains("lecture-notes.mp4"), 15000));
    }

    @Test
    public void d_aSharedFileIsListedOnceAfterTheScreenTurns() throws Exception {
        Activity main = mine();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "seminar-slides.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        Screens.show(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), RuntimeEnvironment.getApplication(), LaunchingActivity.class));
        // A one-element array lets the lambda store the started intent, since a lambda cannot
        // assign to a local variable.
        Intent[] started = new Intent[1];
        assertTrue(Screens.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000));
        // The centre is built by hand from the captured intent, so the test holds its controller
        // and can recreate it.
        ActivityController<CreateCenterActivity> centre = Robolectric.buildActivity(CreateCenterActivity.class, started[0]).setup();
        assertTrue(Screens.texts(centre.get()).toString(), Screens.idleUntil(() -> Screens.texts(centre.get()).contains("seminar-slides.pdf"), 15000));
        // the screen turns: the system makes the page anew from its saved state
        centre.recreate();
        Screens.idleUntil(() -> false, 2000);
        // After the recreation, the centre is opened again from main with a plain intent that
        // carries no file.
        Activity again = Screens.show(new Intent(main, CreateCenterActivity.class));
        assertTrue(Screens.texts(again).toString(), Screens.idleUntil(() -> Screens.texts(again).contains("seminar-slides.pdf"), 15000));
        // The extra second of idling gives any late duplicate entry time to appear before the
        // count.
        Screens.idleUntil(() -> false, 1000);
        // Collections.frequency counts exact matches among the texts, so the file name must occur
        // exactly once. A listing of 2 would mean the recreation added the file again.
        assertEquals(Screens.texts(again).toString(), 1, Collections.frequency(Screens.texts(again), "seminar-slides.pdf"));
    }
}
