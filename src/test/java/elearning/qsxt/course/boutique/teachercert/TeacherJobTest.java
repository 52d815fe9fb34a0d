/*
 * Robolectric tests that drive the teacher-certificate course screens against a stub HTTP server,
 * which is started once before the class and stopped after it. Each test opens a course through
 * the shared boutique helpers and follows each activity it starts with next(). It then checks
 * screen texts, view state and the results that are handed back. The audio tests call device()
 * before opening the course, so the media player shadow knows the track and binding MediaService
 * resolves to a real binder. One test leaves device() out so the screen runs with no connected
 * service. play() advances the main looper in 250 ms steps so that timers and player callbacks
 * fire.
 */
package elearning.qsxt.course.boutique.teachercert;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import edu.zalteno.qsxt.R;
import elearning.Screens;
import elearning.qsxt.course.boutique.teachercert.activity.TeacherContentsActivity;
import elearning.qsxt.course.boutique.teachercert.activity.TeacherCourseMainActivity;
import elearning.qsxt.course.boutique.teachercert.activity.TeacherQuizActivity;
import elearning.qsxt.course.boutique.teachercert.bll.MediaService;
import elearning.qsxt.quiz.activity.simulation.TeacherCertSimulationActivity;
import server.StubServer;

import static elearning.qsxt.course.boutique.BoutiqueJobTest.next;
import static elearning.qsxt.course.boutique.BoutiqueJobTest.openCourse;
import static elearning.qsxt.course.boutique.BoutiqueJobTest.shows;
import static elearning.qsxt.course.boutique.BoutiqueJobTest.tap;
import static elearning.qsxt.discover.PracticeJobTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher-certificate course: its contents, its exam papers and its audio player. */
@RunWith(RobolectricTestRunner.class)
public class TeacherJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Every test fetches from this server, and device() builds its track URL on the same
        // DEFAULT_PORT.
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        // Runs once, after every test in the class.
        StubServer.stop();
    }

    private static Activity pedagogy() {
        // The returned activity is used by four tests, and its type is asserted so that their view
        // id lookups refer to the course screen's layout.
        Activity main = openCourse("Teacher Certificate Programme", "Teacher Certificate: Pedagogy");
        assertEquals(TeacherCourseMainActivity.class, main.getClass());
        // The assertion message is every text on screen, so a 20 s timeout reports what was shown
        // instead.
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> shows(main, "Teaching principles"), 20000));
        return main;
    }

    @Test
    public void contentsListTheChaptersAndAChapterTappedScrollsTheCourseToIt() {
        Activity main = pedagogy();
        Screens.tap(main.findViewById(R.id.btn_contents));
        // next waits up to 10 s for the activity that the tap started.
        Activity contents = next(10000);
        assertEquals(TeacherContentsActivity.class, contents.getClass());
        assertTrue(Screens.texts(contents).toString(), Screens.idleUntil(() -> shows(contents, "Teaching principles")
                && shows(contents, "Classroom management") && shows(contents, "Assessment"), 5000));
        View scroll = main.findViewById(R.id.scroll_view);
        // Precondition: the map starts at the top, so any later positive scroll comes from the
        // chapter tap.
        assertEquals(0, scroll.getScrollY());
        tap(contents, "Assessment");
        // the list closes and hands the chapter's place on the map back to the course screen
        assertTrue(contents.isFinishing());
        // Robolectric does not deliver the finished screen's result, so the test passes its code
        // and intent to the course screen as the system would. Without this the map never scrolls.
        shadowOf(main).receiveResult(contents.getIntent(), shadowOf(contents).getResultCode(), shadowOf(contents).getResultIntent());
        // the map scrolls to the chapter as the screen draws its frames
        Screens.frames(main, 1200);
        // the chapter's point, placed on the map at its top margin, is now in sight
        View point = find(main.getWindow().getDecorView(), "Assessment");
        // Climbs from the matched text view to the direct child of the scroll view's content, the
        // view whose top margin places the point on the map.
        while (point.getParent() != ((ViewGroup) scroll).getChildAt(0)) {
            point = (View) point.getParent();
        }
        // top is the point's position inside the visible window; for example, a margin of 1800
        // with a scroll of 1500 gives 300, which is in sight if the scroll view is taller than
        // 300.
        int top = ((ViewGroup.MarginLayoutParams) point.getLayoutParams()).topMargin - scroll.getScrollY();
        assertTrue(scroll.getScrollY() > 0);
        assertTrue("Assessment at " + top, top >= 0 && top < scroll.getHeight());
    }

    /** The visible text view under this view that shows the text (line breaks the app puts in aside). */
    private static View find(View view, String text) {
        // An invisible or gone view is skipped together with its whole subtree, so hidden copies
        // of the same text never match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Line breaks are removed before comparing, so a view showing "Assess" and "ment" on two
        // lines matches "Assessment".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().replace("\n", ""))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order; the first match wins, and null means no visible view
            // shows the text.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPastPaperAnsweredAndSubmittedShowsTheScoreOfItsAnswers() {
        Activity main = openCourse("Teacher Certificate Programme", "Teacher Certificate: Exam Practice");
        assertEquals(TeacherCourseMainActivity.class, main.getClass());
        // The practice button shows only once the course has loaded, so the test waits up to 20 s
        // before tapping it.
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> main.findViewById(R.id.exercise_before_exam).isShown(), 20000));
        Screens.tap(main.findViewById(R.id.exercise_before_exam));
        Activity papers = next(10000);
        assertEquals(TeacherQuizActivity.class, papers.getClass());
        assertTrue(Screens.texts(papers).toString(), Screens.idleUntil(() -> shows(papers, "Teacher Certificate Past Paper 2023"), 10000));
        // The past-paper tab is selected by default, so only the past paper is listed at first.
        assertFalse(shows(papers, "Teacher Certificate Mock Exam"));
        // the mock exams' tab lists the mock exam alone
        tap(papers, "模拟考试");
        assertTrue(Screens.texts(papers).toString(), Screens.idleUntil(() -> shows(papers, "Teacher Certificate Mock Exam"), 10000));
        assertFalse(shows(papers, "Teacher Certificate Past Paper 2023"));
        // Switches back, because the past paper's row must be on screen to be tapped.
        tap(papers, "历年真题");
        assertTrue(Screens.texts(papers).toString(), Screens.idleUntil(() -> shows(papers, "Teacher Certificate Past Paper 2023"), 10000));
        tap(papers, "Teacher Certificate Past Paper 2023");
        Activity quiz = next(10000);
        assertEquals(TeacherCertSimulationActivity.class, quiz.getClass());
        // The option label "A" shows once the first question has rendered.
        assertTrue(Screens.texts(quiz).toString(), Screens.idleUntil(() -> shows(quiz, "A"), 10000));
        // This answer, imported from the practice tests, takes a question index and an option
        // label.
        answer(quiz, 0, "B"); // right
        answer(quiz, 1, "A"); // wrong (C)
        // Submits through the course-row tests' answer-sheet flow.
        elearning.qsxt.course.coursecommon.CourseRowJobTest.submit(quiz);
        assertTrue(Screens.texts(quiz).toString(), Screens.idleUntil(() -> quiz.findViewById(R.id.tv_score_accuracy) != null
                && quiz.findViewById(R.id.tv_score_accuracy).isShown(), 10000));
        // With one of the two answers right, the score reads 10.0分, so only the right answer is
        // counted.
        assertEquals("10.0分", ((TextView) quiz.findViewById(R.id.tv_score_accuracy)).getText().toString());
    }

    /** The device's audio player knows the track, and the system binds the app's MediaService. */
    private static void device(String track, int durationMs) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network as the active one to any caller of the
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String url = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/media/" + track;
        // The ShadowMediaPlayer key must match the data source the app gives the player; the
        // MediaInfo carries the duration and a 100 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url), null), new ShadowMediaPlayer.MediaInfo(durationMs, 100));
        Intent bind = new Intent(app, MediaService.class);
        // Builds and creates the app's real MediaService and takes the binder from its onBind.
        IBinder binder = Robolectric.buildService(MediaService.class, bind).create().get().onBind(bind);
        // After this, bindService for that component hands the screen this binder, as a connected
        // service would.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), binder);
    }

    /** Lets the device's clock run on (the player prepares and plays as time passes). */
    private static void play(long ms) {
        // Each step idles the main looper by 250 ms and then waits 50 ms for other work.
        // play(3250) runs 13 steps (t = 0 to 3000), exactly 3250 ms, and a length that is not a
        // multiple of 250 rounds up.
        for (long t = 0; t < ms; t += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Screens.idleUntil(() -> false, 50);
        }
    }

    /** The text the latest toast (a custom view) shows. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown. The toast uses a custom view, so its text is
        // read from toast_text_view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text_view)).getText().toString();
    }

    @Test
    public void theAudioPlayerPlaysPausesAndChangesModeAsTapped() {
        // Must run before the course opens, so the binding and the track are known when the screen
        // binds the service.
        device("audio-1604.mp3", 240000);
        Activity main = pedagogy();
        TextView status = main.findViewById(R.id.playStatus);
        TextView name = main.findViewById(R.id.name);
        TextView curTime = main.findViewById(R.id.curTime);
        // the course's audio is handed on to MediaService, which loads it
        assertTrue(Screens.idleUntil(() -> "Unit 1 Principles of teaching (audio)".contentEquals(name.getText()), 10000));
        // The 240000 ms duration given to device() shows as 04:00.
        assertEquals("04:00", ((TextView) main.findViewById(R.id.totalTime)).getText().toString());
        // Lets the player finish its 100 ms preparation before play is tapped.
        play(1000);
        Screens.tap(main.findViewById(R.id.play));
        play(3250); // the shown time ticks once a second from the start, the third tick at 3 s and a little
        assertEquals("正在播放", status.getText().toString());
        assertEquals("00:03", curTime.getText().toString());
        // The same button tapped again pauses playback.
        Screens.tap(main.findViewById(R.id.play));
        play(1000);
        assertEquals("暂停中", status.getText().toString());
        // The shown time stays at 00:03 through a full second of pause.
        assertEquals("00:03", curTime.getText().toString());
        Screens.tap(main.findViewById(R.id.playStyle));
        // Each tap of the mode button reports the new mode in a toast.
        assertEquals("单曲循环", toast());
        // the list: its row plays the track again
        Screens.tap(main.findViewById(R.id.audioMenu));
        RecyclerView list = main.findViewById(R.id.chapterRecyclerView);
        Screens.frames(main, 500);
        // The list holds only the course's one track.
        assertEquals(1, list.getChildCount());
        Screens.tap(list.getChildAt(0).findViewById(R.id.iv_delete));
        play(2000);
        assertEquals("正在播放", status.getText().toString());
        // A string comparison works here because the time is zero-padded mm:ss; for example,
        // "00:05" sorts after "00:03".
        assertTrue(curTime.getText().toString(), curTime.getText().toString().compareTo("00:03") > 0);
    }

    @Test
    public void aTrackTappedBeforeTheAudioServiceIsConnectedLeavesTheListShown() {
        // no device(): the system has not connected MediaService to the screen yet
        Activity main = pedagogy();
        // device() is not called, so the service binding is never resolved.
        Screens.tap(main.findViewById(R.id.audioMenu));
        RecyclerView list = main.findViewById(R.id.chapterRecyclerView);
        assertTrue(Screens.idleUntil(() -> list.getChildCount() == 1, 10000));
        Screens.tap(list.getChildAt(0).findViewById(R.id.iv_delete));
        Screens.frames(main, 500);
        // The track tap must neither close the screen nor hide the list.
        assertFalse(main.isFinishing());
        assertTrue(shows(main, "Unit 1 Principles of teaching (audio)"));
    }

    @Test
    public void theRecommendTabComesFirstWithTheCourseAudioMarkedNew() {
        device("audio-1604.mp3", 240000);
        Activity main = pedagogy();
        Screens.tap(main.findViewById(R.id.audioMenu));
        RecyclerView tabs = main.findViewById(R.id.menuRecyclerView);
        RecyclerView list = main.findViewById(R.id.chapterRecyclerView);
        // the course's audio recommended for it fills 推荐, the tab shown first; both are marked new on a first visit
        assertTrue(Screens.idleUntil(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.iv_mark).isShown(), 10000));
        assertEquals("Unit 1 Principles of teaching (audio)", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("推荐", ((TextView) tabs.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The tab's own new mark is shown as well as the row's.
        assertTrue(tabs.getChildAt(0).findViewById(R.id.iv_mark).isShown());
    }
}
