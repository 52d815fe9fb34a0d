/*
 * Follows open classes, the live room, a course's live timetable, replays, a timed video question,
 * offline downloads and a live room that failed to load, each by tapping through the screens under
 * Robolectric against a local server. The tests run in name order, and each begins by signing in
 * through main(), which also stores the main screen in a static field that f_ reads after
 * knowledgePoint() has set it. The helpers search the view and fragment trees by class or by shown
 * text. device() sets up storage permission, Wi-Fi and the MediaService binding, and play()
 * advances the main looper so the shadow media player moves on.
 */
package elearning.qsxt.video;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import elearning.qsxt.course.boutique.zk.ZKPublicCourseActivity;
import elearning.qsxt.discover.component.openclass.OpenClassFragment;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Open classes, the live class with its chat and quizzes, the course's live timetable and replay. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LiveJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once for the class; i_ stops it and restarts it on the same port
        // partway through.
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * The device as the jobs need it: storage granted, on Wi-Fi (videos and downloads ask first on
     * mobile data), and the system binding the app's own MediaService as it would.
     */
    static void device() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The grant is made on the shadow application, so any storage permission check the app
        // makes passes without a dialog.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is made the active one; f_ later sets the active network to
        // null to go offline.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        android.content.Intent bind = new android.content.Intent(app, elearning.qsxt.course.boutique.teachercert.bll.MediaService.class);
        // Robolectric does not bind services by itself, so the service is built and created here
        // and its binder is taken from onBind with the same intent.
        android.os.IBinder binder = org.robolectric.Robolectric.buildService(elearning.qsxt.course.boutique.teachercert.bll.MediaService.class, bind).create().get().onBind(bind);
        // Registering that binder under the service's component makes later bindService calls for
        // MediaService connect to this instance.
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), binder);
    }

    /**
     * Each main() call overwrites this field, so it holds the screen from the latest sign-in; f_
     * uses it to reach the Mine tab.
     */
    static Activity main;

    static Activity main() {
        Login.signIn("13800000001", "Study2024");
        Activity main = LiveJobTest.main = Screens.next(15000);
        // A null screen means sign-in went nowhere, and the latest toast explains why.
        assertNotNull("not signed in: " + ShadowToast.getTextOfLatestToast(), main);
        // the first load selects its own tab (the course tab of a user with classes)
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.iconContainer) != null && main.findViewById(R.id.iconContainer).isShown(), 15000));
        // what the main screen starts by itself (push set-up) is not the user's next screen
        while (org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return main;
    }

    /**
     * Searches depth first and returns the first match in list order, or null. A fragment counts
     * only if it has the type and also a view; one without a view is passed over, and its children
     * are searched instead. Children are searched only for added fragments.
     */
    static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? fragment(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The list row that shows this text; null when none does. */
    static View row(View view, String text) {
        // Matches a shown TextView whose whole text equals the given text. It then climbs parents
        // until the next parent is a RecyclerView or not a View, so inside a RecyclerView it
        // returns the item's root, and outside one it climbs to the top of the tree.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())
                && view.isShown()) {
            View v = view;
            while (v.getParent() instanceof View && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = row(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String texts(View view) {
        // Gathers every TextView's text in tree order, each in single quotes; a popup with buttons
        // A and B gives 'A''B', and e_ compares against exactly this form. A view that holds no
        // TextView gives an empty string.
        if (view instanceof android.widget.TextView) {
            return "'" + ((android.widget.TextView) view).getText() + "'";
        }
        StringBuilder b = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                b.append(texts(g.getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** Scrolls the screen's list (an AdapterView) to the item that shows this text and taps it. */
    static void clickItem(Activity activity, String label) {
        // Takes the first AdapterView in the window whose own visibility is VISIBLE.
        android.widget.AdapterView<?> list = adapterView(activity.getWindow().getDecorView());
        assertNotNull(activity.getClass() + " has no list", list);
        // Each item is built afresh with getView(i, null, list) just to search its text, so items
        // not yet on screen are found as well.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Screens.textView(list.getAdapter().getView(i, null, list), label) != null) {
                list.setSelection(i);
                // The condition never holds, so this only idles for 300 ms while the list lays out
                // after scrolling.
                Screens.idleUntil(() -> false, 300);
                // Once scrolled, the item's on-screen child sits at index i minus the first
                // visible position; item 7 with position 5 first on screen is child 2.
                Screens.tap(list.getChildAt(i - list.getFirstVisiblePosition()));
                return;
            }
        }
        // The failure message lists every text on the screen, to show what the list offered
        // instead.
        throw new AssertionError("no item " + label + " in " + Screens.texts(activity));
    }

    static android.widget.AdapterView<?> adapterView(View view) {
        // Only the view's own visibility flag is checked, not its parents'.
        if (view instanceof android.widget.AdapterView && view.getVisibility() == View.VISIBLE) {
            return (android.widget.AdapterView<?>) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.AdapterView<?> found = adapterView(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches depth first for the first regular file whose name starts with the prefix;
     * directories are only descended into, never matched by name. A null listing counts as empty,
     * and order follows listFiles, which guarantees none.
     */
    static java.io.File find(java.io.File dir, String prefix) {
        java.io.File[] files = dir.listFiles();
        for (java.io.File f : files == null ? new java.io.File[0] : files) {
            java.io.File found = f.isDirectory() ? find(f, prefix) : f.getName().startsWith(prefix) ? f : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of a RecyclerView that shows this text; null when none does. */
    static View listRow(View view, String text) {
        // Inside a RecyclerView only its direct children are tested, and the first child that
        // holds a view showing the text is returned whole.
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            android.view.ViewGroup list = (android.view.ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Screens.textView(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = listRow(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String dump(List<Fragment> fs) {
        StringBuilder b = new StringBuilder();
        for (Fragment f : fs) {
            // Each entry is the fragment's simple name, then its view's visibility as an int (0
            // visible, 4 invisible, 8 gone) or "-" when it has no view, then its added children's
            // entries in parentheses.
            b.append(f.getClass().getSimpleName()).append(f.getView() == null ? "-" : f.getView().getVisibility()).append("(");
            if (f.isAdded()) b.append(dump(f.getChildFragmentManager().getFragments()));
            b.append(") ");
        }
        return b.toString();
    }

    /** The discover tab's open-class block: its "more" lists every open class, by status. */
    @Test
    public void a_openClassesAreListedUnderMore() {
        FragmentActivity main = (FragmentActivity) main();
        Screens.tap(main.findViewById(R.id.tab_discovery));
        // A one-element array lets the lambda store the fragment it finds, since a lambda cannot
        // assign a local variable.
        OpenClassFragment[] block = new OpenClassFragment[1];
        boolean shown = Screens.idleUntil(() -> (block[0] = fragment(main.getSupportFragmentManager().getFragments(), OpenClassFragment.class)) != null
                && block[0].getView().getVisibility() == View.VISIBLE, 15000);
        // On failure, the fragment tree dump and the screen's texts show where the block was, or
        // that it was missing.
        assertTrue(dump(main.getSupportFragmentManager().getFragments()) + Screens.texts(main), shown);
        Screens.tap(block[0].getView().findViewById(R.id.text_more));
        Activity list = Screens.next(5000);
        assertEquals(ZKPublicCourseActivity.class, list.getClass());
        // Both titles must be listed, one live and one recorded class, so classes of either status
        // appear.
        assertTrue(Screens.texts(list).toString(), Screens.idleUntil(() -> Screens.texts(list).contains("Open class: Study skills that work")
                && Screens.texts(list).contains("Live Q&A: Introduction to Programming"), 15000));
    }

    /** The discover block's live row opens the live class; a message typed in the chat reaches the room and comes back. */
    @Test
    public void b_aChatMessageReachesTheLiveRoom() {
        FragmentActivity main = (FragmentActivity) main();
        Screens.tap(main.findViewById(R.id.tab_discovery));
        OpenClassFragment[] block = new OpenClassFragment[1];
        assertTrue(Screens.idleUntil(() -> (block[0] = fragment(main.getSupportFragmentManager().getFragments(), OpenClassFragment.class)) != null
                && block[0].getView().getVisibility() == View.VISIBLE, 15000));
        // row() climbs from the title to the item that holds it, so the tap lands on the whole
        // row.
        View row = row(block[0].getView(), "Live Q&A: Introduction to Programming");
        Screens.tap(row);
        Activity live = Screens.next(5000);
        assertEquals(elearning.qsxt.video.activity.OpenLiveVideoActivity.class, live.getClass());
        // the quiz the teacher has put to the room shows once the room is joined
        assertTrue(Screens.texts(live).toString(), Screens.idleUntil(() -> Screens.texts(live).contains("单选题") && Screens.texts(live).contains("提交"), 15000));
        android.widget.EditText input = live.findViewById(R.id.speech_content);
        input.setText("Hello from the test");
        // onEditorAction with IME_ACTION_SEND acts as the keyboard's send key on the chat box.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        assertTrue(Screens.idleUntil(() -> Screens.texts(live).contains("Hello from the test"), 5000));
        // The sending and retry markers below are looked up inside this row, so it must be the
        // whole message item that row() climbs to.
        View sent = row(live.getWindow().getDecorView(), "Hello from the test");
        // the room sends the message back: it is no longer "sending"
        boolean delivered = Screens.idleUntil(() -> sent.findViewById(R.id.tv_chatcontent_left_sending).getVisibility() != View.VISIBLE, 10000);
        assertTrue(Screens.texts(live).toString(), delivered);
        // A hidden retry marker as well shows that the message did not end in failure.
        assertTrue(sent.findViewById(R.id.tv_chatcontent_left_retry).getVisibility() != View.VISIBLE);
        fullscreenAndBack(live, R.id.full_screen_btn);
    }

    /**
     * The player's full-screen button turns the player to fill the screen in landscape with the tabs
     * hidden; back returns it to its place with the tabs shown.
     */
    static void fullscreenAndBack(Activity screen, int button) {
        View player = screen.findViewById(R.id.player_container);
        View tabs = screen.findViewById(R.id.magic_indicator);
        // The portrait height is taken before the tap so the player's size can be compared after
        // coming back.
        int height = player.getHeight();
        Screens.tap(screen.findViewById(button));
        Screens.frames(screen, 100);
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        View around = (View) player.getParent();
        // Full screen means the player has exactly its parent's width and height; the failure
        // message gives both heights.
        assertTrue(player.getHeight() + " in " + around.getHeight(), player.getHeight() == around.getHeight() && player.getWidth() == around.getWidth());
        assertTrue(!tabs.isShown());
        // Back is sent as a down and then an up event, as a real key press gives it.
        screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        Screens.frames(screen, 100);
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(height, player.getHeight());
        assertTrue(tabs.isShown());
    }

    /** A degree course's 直播回放 lists its live classes; a lesson's replay plays. */
    @Test
    public void c_aCoursesLiveTimetableOpensTheReplay() {
        // device() runs before sign-in so the permission, network and service binding are in place
        // when the screens start.
        device();
        Activity main = main();
        Screens.tap(main.findViewById(R.id.tab_course));
        // This wait asserts nothing; the check on the course title below reports any failure.
        Screens.idleUntil(() -> ((android.view.ViewGroup) main.findViewById(R.id.courseCatalog)).getChildCount() > 0, 15000);
        // If the current class does not list the course, the class is switched first; a user whose
        // class already lists it skips the switch.
        if (!Screens.texts(main).contains("Introduction to Programming")) {
            elearning.qsxt.course.coursecommon.CourseRowJobTest.switchClass(main, "本学期");
        }
        boolean listed = Screens.idleUntil(() -> Screens.texts(main).contains("Introduction to Programming"), 15000);
        assertTrue(Screens.texts(main).toString(), listed);
        View courseRow = Screens.textView(main.findViewById(R.id.courseCatalog), "Introduction to Programming");
        // Climbs from the title's text view to the enclosing course item, which is the view that
        // takes the tap.
        while (courseRow.getId() != R.id.course_item_layout) {
            courseRow = (View) courseRow.getParent();
        }
        // the first tap fetches the course's Course.xml (the cover turns opaque), the next opens it
        Screens.tap(courseRow);
        View cover = courseRow.findViewById(R.id.cover);
        // An effectively final copy lets the lambda read the row; the wait ends once the cover is
        // fully opaque and the row is enabled again.
        View tapped = courseRow;
        assertTrue(Screens.idleUntil(() -> cover.getAlpha() == 1f && tapped.isEnabled(), 20000));
        Screens.tap(courseRow);
        Activity course = Screens.next(10000);
        assertNotNull(course);
        // Gives the course screen 3000 ms before its menu list is searched.
        Screens.idleUntil(() -> false, 3000);
        clickItem(course, course.getString(R.string.course_schedule));
        Activity list = Screens.next(5000);
        assertNotNull(course.getClass() + " " + Screens.texts(course), list);
        Screens.idleUntil(() -> false, 3000);
        assertEquals(elearning.qsxt.course.degree.activity.ScheduleListActivity.class, list.getClass());
        // the course's live classes: the one on now and a finished one
        assertTrue(Screens.texts(list).toString(), Screens.idleUntil(() -> Screens.texts(list).contains("Live Q&A: Introduction to Programming")
                && Screens.texts(list).contains("Open class: Your first web page"), 10000));
        Screens.tap(row(list.getWindow().getDecorView(), "Open class: Your first web page"));
        Activity lessons = Screens.next(10000);
        assertEquals(elearning.qsxt.course.degree.activity.ScheduleLessonListActivity.class, lessons.getClass());
        assertTrue(Screens.texts(lessons).toString(), Screens.idleUntil(() -> Screens.texts(lessons).contains("Open class: Your first web page"), 10000));
        // The replay's URL must match the one the player sets as its source, down to the server's
        // port.
        String url = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/media/replay-ll-2.mp4";
        // Registers the URL with ShadowMediaPlayer as one hour long (3600000 ms) with a 100 ms
        // prepare delay; the shadow player needs registered info for a source before it can play
        // it, so this is done before the tap.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(org.robolectric.RuntimeEnvironment.getApplication(), android.net.Uri.parse(url), null),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3600000, 100));
        Screens.tap(listRow(lessons.getWindow().getDecorView(), "Open class: Your first web page"));
        Activity replay = Screens.next(10000);
        assertNotNull(Screens.texts(lessons) + " " + ShadowToast.getTextOfLatestToast(), replay);
        assertEquals(elearning.qsxt.video.activity.ScheduleVideoPlayActivity.class, replay.getClass());
        Screens.idleUntil(() -> false, 3000);
        // 1500 ms of looper time past the 100 ms prepare delay moves the clock past one second, so
        // it reads 00:01.
        play(1500);
        assertTrue(Screens.texts(replay).toString(), Screens.texts(replay).contains("00:01"));
        fullscreenAndBack(replay, R.id.full_screen);
    }

    /** The recorded open class: its lesson's replay plays and pauses, and lists the room's quizzes. */
    @Test
    public void d_aRecordedOpenClassReplays() {
        // Registered before sign-in and before the replay opens, as the player reads the info when
        // it sets its source.
        String url = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/media/replay-ll-2.mp4";
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(org.robolectric.RuntimeEnvironment.getApplication(), android.net.Uri.parse(url), null),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3600000, 100));
        device();
        FragmentActivity main = (FragmentActivity) main();
        Screens.tap(main.findViewById(R.id.tab_discovery));
        OpenClassFragment[] block = new OpenClassFragment[1];
        assertTrue(Screens.idleUntil(() -> (block[0] = fragment(main.getSupportFragmentManager().getFragments(), OpenClassFragment.class)) != null
                && block[0].getView().getVisibility() == View.VISIBLE, 15000));
        Screens.tap(row(block[0].getView(), "Open class: Your first web page"));
        Activity detail = Screens.next(5000);
        assertNotNull(detail);
        Screens.idleUntil(() -> false, 3000);
        androidx.recyclerview.widget.RecyclerView lessons = (androidx.recyclerview.widget.RecyclerView) detail.findViewById(R.id.recycler_view);
        // The first lesson of the class's detail list is the one that is replayed.
        Screens.tap(lessons.getChildAt(0));
        Activity replay = Screens.next(10000);
        assertNotNull(Screens.texts(detail) + " " + ShadowToast.getTextOfLatestToast(), replay);
        Screens.idleUntil(() -> false, 5000);
        assertEquals(elearning.qsxt.video.activity.OpenLiveVideoActivity.class, replay.getClass());
        View pause = replay.findViewById(R.id.pause);
        assertNotNull(Screens.texts(replay).toString(), pause);
        // One second of play moves the replay's clock to 00:01.
        play(1000);
        assertTrue(Screens.texts(replay).toString(), Screens.texts(replay).contains("00:01"));
        // tapping pause stops the replay where it is
        Screens.tap(pause);
        // Had the replay kept going, about three seconds would have shown by now; a clock still at
        // 00:01 shows the pause held.
        play(2000);
        assertTrue(Screens.texts(replay).toString(), Screens.texts(replay).contains("00:01"));
        // the room's quizzes are listed for the replay
        elearning.qsxt.video.fragment.InteractionListFrag quizzes = fragment(((FragmentActivity) replay).getSupportFragmentManager().getFragments(), elearning.qsxt.video.fragment.InteractionListFrag.class);
        assertNotNull(quizzes);
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) quizzes.getView().findViewById(R.id.recycler_view);
        // At least one quiz must come from the room for the replay.
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getItemCount() > 0, 5000));
    }

    /** Opens the teacher course's first knowledge point from the course tab. */
    static Activity knowledgePoint() {
        device();
        Activity main = main();
        Screens.tap(main.findViewById(R.id.tab_course));
        Screens.idleUntil(() -> ((android.view.ViewGroup) main.findViewById(R.id.courseCatalog)).getChildCount() > 0, 15000);
        // The teacher course is reached by switching class when the current class does not list
        // it.
        if (!Screens.texts(main).contains("Teacher Certificate: Pedagogy")) {
            elearning.qsxt.course.coursecommon.CourseRowJobTest.switchClass(main, "Teacher Certificate Programme");
        }
        boolean listed = Screens.idleUntil(() -> Screens.texts(main).contains("Teacher Certificate: Pedagogy"), 15000);
        assertTrue(Screens.texts(main).toString(), listed);
        // Taps the first catalog row, so the switched class must list the teacher course first.
        Screens.tap(((android.view.ViewGroup) main.findViewById(R.id.courseCatalog)).getChildAt(0));
        Activity course = Screens.next(10000);
        assertNotNull(Screens.texts(main) + " " + ShadowToast.getTextOfLatestToast(), course);
        // The knowledge-point entry loads with the course, so the wait is given 20000 ms.
        assertTrue(Screens.texts(course).toString(), Screens.idleUntil(() -> course.findViewById(R.id.rl_zsd_container) != null
                && course.findViewById(R.id.rl_zsd_container).isShown(), 20000));
        Screens.tap(course.findViewById(R.id.rl_zsd_container));
        Activity knowledge = Screens.next(10000);
        assertNotNull(Screens.texts(course) + " " + ShadowToast.getTextOfLatestToast(), knowledge);
        boolean videos = Screens.idleUntil(() -> Screens.texts(knowledge).contains("Principles of teaching"), 15000);
        assertTrue(Screens.texts(knowledge).toString(), videos);
        return knowledge;
    }

    /** Lets the shown video play on for this long. */
    static void play(long ms) {
        // Moves in steps of 250 ms of main-looper time, each followed by a 50 ms idle, so
        // play(1000) takes four steps; a length that is not a multiple of 250 rounds up, as
        // play(1100) takes five.
        for (long t = 0; t < ms; t += 250) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            Screens.idleUntil(() -> false, 50);
        }
    }

    /** A course video with a question: at its time the video stops for the question, and answering it goes on. */
    @Test
    public void e_aVideosQuestionPopsUpAtItsTime() {
        Activity knowledge = knowledgePoint();
        String url = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/media/video-1601.mp4";
        // The video is registered as 300000 ms long, which the player shows as 05:00.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(org.robolectric.RuntimeEnvironment.getApplication(), android.net.Uri.parse(url), null),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(300000, 100));
        Screens.tap(row(knowledge.getWindow().getDecorView(), "Principles of teaching").findViewById(R.id.item_container));
        Activity quiz = Screens.next(10000);
        assertEquals(elearning.qsxt.course.coursecommon.activity.VideoQuizActivity.class, quiz.getClass());
        assertTrue(Screens.texts(quiz).toString(), Screens.idleUntil(() -> Screens.texts(quiz).contains("Principles of teaching"), 5000));
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The popup recorded before playing lets the checks tell a new popup from an old one.
        android.widget.PopupWindow before = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        play(1000);
        // After one second the latest popup is still the earlier one, so the question comes later.
        assertTrue("no question before its time", org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow() == before);
        play(2000);
        // Three seconds in all have passed, and by now the question must have popped up.
        android.widget.PopupWindow question = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue("the question did not pop up", question != before && question.isShowing());
        // The popup holds exactly four options and a hide button, in this order.
        assertEquals("'A''B''C''D''隐藏'", texts(question.getContentView()));
        Screens.tap(Screens.textView(question.getContentView(), "B"));
        play(1000);
        // One more second after answering lets the popup close.
        assertTrue("answering did not close the question", !question.isShowing());
    }

    /**
     * A course video and an audio downloaded from their knowledge point are listed under Mine >
     * downloads; offline, the audio plays through MediaService and the video opens.
     */
    @Test
    public void f_aDownloadIsListedAndOpensOffline() {
        Activity knowledge = knowledgePoint();
        // The row found by the title holds the video's own download button.
        View download = row(knowledge.getWindow().getDecorView(), "Principles of teaching").findViewById(R.id.download_btn);
        Screens.tap(download);
        // the button goes once the file is down
        assertTrue(Screens.idleUntil(() -> download.getVisibility() == View.GONE, 15000));
        View audioRow0 = listRow(knowledge.getWindow().getDecorView(), "Principles of teaching (audio)");
        assertNotNull(Screens.texts(knowledge).toString(), audioRow0);
        View audioDownload = audioRow0.findViewById(R.id.download_btn);
        Screens.tap(audioDownload);
        assertTrue(Screens.idleUntil(() -> audioDownload.getVisibility() == View.GONE, 15000));
        // Finishing the knowledge screen leaves the stored main screen, whose Mine tab is tapped
        // next.
        knowledge.finish();
        Screens.tap(main.findViewById(R.id.tab_mine_layout));
        // Gives the Mine tab 500 ms to show before its downloads entry is tapped.
        Screens.idleUntil(() -> false, 500);
        Screens.tap(main.findViewById(R.id.my_download));
        Activity downloads = Screens.next(5000);
        assertEquals(elearning.qsxt.mine.activity.MyDownloadActivity.class, downloads.getClass());
        assertTrue(Screens.texts(downloads).toString(), Screens.idleUntil(() -> Screens.texts(downloads).contains("Principles of teaching")
                && Screens.texts(downloads).contains("Principles of teaching (audio)"), 10000));
        // the downloaded file, as the device's player knows it
        java.io.File file = find(new java.io.File(elearning.qsxt.utils.course.model.CacheManager.appDownloadDir), "1601_");
        assertNotNull("no downloaded file", file);
        // The local video is registered by its file path with the same 300000 ms length, which the
        // 05:00 check below relies on.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(file.getAbsolutePath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(300000, 100));
        java.io.File audio = find(new java.io.File(elearning.qsxt.utils.course.model.CacheManager.appDownloadDir), "1604_");
        assertNotNull("no downloaded audio", audio);
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(audio.getAbsolutePath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(120000, 100));
        // offline now
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) downloads.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, the device counts as offline for the rest of the test.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        // the audio plays in MediaService: its row is marked as playing
        Screens.tap(Screens.textView(downloads.getWindow().getDecorView(), "Principles of teaching (audio)"));
        play(250); // past the player's prepare delay
        View audioRow = listRow(downloads.getWindow().getDecorView(), "Principles of teaching (audio)");
        assertTrue(Screens.texts(downloads) + " " + ShadowToast.getTextOfLatestToast(),
                Screens.idleUntil(() -> audioRow.findViewById(R.id.check_icon).getVisibility() == View.VISIBLE, 30000));
        Screens.tap(Screens.textView(downloads.getWindow().getDecorView(), "Principles of teaching"));
        Activity video = Screens.next(5000);
        assertNotNull(Screens.texts(downloads) + " " + ShadowToast.getTextOfLatestToast(), video);
        Screens.idleUntil(() -> false, 2000);
        play(2000);
        assertEquals(elearning.qsxt.course.coursecommon.activity.VideoQuizActivity.class, video.getClass());
        // In this test only the downloaded files carry registered info, so 05:00 shows that the
        // video opened its local file.
        assertTrue(Screens.texts(video) + " " + file, Screens.texts(video).contains("Principles of teaching") && Screens.texts(video).contains("05:00"));
    }

    /** A lesson tapped twice in the live class's schedule lists its room's quiz once. */
    @Test
    public void h_aTwiceTappedLessonListsItsQuizOnce() {
        String url = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/media/replay-ll-3a.mp4";
        // The recorded lesson's replay URL is registered before the live screen opens.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(org.robolectric.RuntimeEnvironment.getApplication(), android.net.Uri.parse(url), null),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3600000, 100));
        device();
        FragmentActivity main = (FragmentActivity) main();
        Screens.tap(main.findViewById(R.id.tab_discovery));
        OpenClassFragment[] block = new OpenClassFragment[1];
        assertTrue(Screens.idleUntil(() -> (block[0] = fragment(main.getSupportFragmentManager().getFragments(), OpenClassFragment.class)) != null
                && block[0].getView().getVisibility() == View.VISIBLE, 15000));
        Screens.tap(row(block[0].getView(), "Live Q&A: Introduction to Programming"));
        FragmentActivity live = (FragmentActivity) Screens.next(5000);
        assertEquals(elearning.qsxt.video.activity.OpenLiveVideoActivity.class, live.getClass());
        Screens.idleUntil(() -> false, 3000);
        // The lesson list sits under the course details tab of the live screen.
        Screens.tap(Screens.textView(live.findViewById(R.id.magic_indicator), "课程详情"));
        Screens.frames(live, 500);
        View[] lesson = new View[1];
        // The lesson row is found again on each check, since the tab's list may still be filling.
        assertTrue(Screens.texts(live).toString(), Screens.idleUntil(() -> (lesson[0] = listRow(live.getWindow().getDecorView(), "Live Q&A: Chapter 1 (recorded)")) != null, 5000));
        // Two taps in a row on the same lesson send two requests for its room's quiz.
        Screens.tap(lesson[0]);
        Screens.tap(lesson[0]);
        // the server answers both taps before the screen handles the first answer
        try {
            // Thread.sleep blocks the test thread, which Robolectric's main looper also runs on,
            // so no answer is handled while both arrive.
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        elearning.qsxt.video.fragment.InteractionListFrag quizzes = fragment(live.getSupportFragmentManager().getFragments(), elearning.qsxt.video.fragment.InteractionListFrag.class);
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) quizzes.getView().findViewById(R.id.recycler_view);
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getItemCount() > 0, 5000));
        // After two more seconds the count must still be exactly one, so the second answer added
        // no duplicate.
        Screens.idleUntil(() -> false, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * The live class opened while the server is out of reach, and left: the live class opened next
     * turns to full screen alone, the one left gets no more of the player's calls.
     */
    @Test
    public void i_aLiveClassThatCouldNotLoadIsLetGo() throws Exception {
        FragmentActivity main = (FragmentActivity) main();
        Screens.tap(main.findViewById(R.id.tab_discovery));
        OpenClassFragment[] block = new OpenClassFragment[1];
        assertTrue(Screens.idleUntil(() -> (block[0] = fragment(main.getSupportFragmentManager().getFragments(), OpenClassFragment.class)) != null
                && block[0].getView().getVisibility() == View.VISIBLE, 15000));
        Screens.tap(row(block[0].getView(), "Live Q&A: Introduction to Programming"));
        // The server stops right after the tap and before the screen is taken, so the live room's
        // loading requests fail.
        StubServer.stop();
        Activity left = Screens.next(5000);
        boolean failed = Screens.idleUntil(() -> Screens.texts(left).contains("加载失败，请稍后重试"), 10000);
        // Restarting before the assertion keeps the server up for the rest of the class even when
        // the check fails.
        StubServer.start(StubServer.DEFAULT_PORT);
        assertTrue(Screens.texts(left).toString(), failed);
        // onBackPressed only finishes the screen; under Robolectric onDestroy runs only when the
        // instrumentation calls it.
        left.onBackPressed();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(left);
        // The same block fragment and row are tapped again to open the live class anew.
        Screens.tap(row(block[0].getView(), "Live Q&A: Introduction to Programming"));
        Activity live = Screens.next(5000);
        assertTrue(Screens.texts(live).toString(), Screens.idleUntil(() -> live.findViewById(R.id.full_screen_btn) != null
                && live.findViewById(R.id.full_screen_btn).isShown(), 15000));
        fullscreenAndBack(live, R.id.full_screen_btn);
        // The screen that was left must not have turned to landscape when the new screen went to
        // full screen.
        assertTrue("the screen left turned too", left.getRequestedOrientation() != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
