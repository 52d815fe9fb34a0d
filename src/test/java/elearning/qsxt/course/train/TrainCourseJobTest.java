/*
 * Robolectric tests drive a training class's course from the main screen's course tab into its
 * module screen and through what hangs off it: courseware video, materials, live timetable,
 * after-class practice, the wrong-question book with its two pages, past papers, mock exam and the
 * collection. A stub server is started before the class's tests and stopped after all of them. The
 * helpers chain: module() reaches the module screen, knowledges() goes from there to a chapter's
 * knowledge list, and page() with often() read the book's second page as "source count" strings.
 * Loading is asynchronous, so each step waits with a timeout for a text it expects before acting
 * on it.
 */
package elearning.qsxt.course.train;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import edu.zalteno.qsxt.R;
import elearning.Screens;
import elearning.qsxt.course.boutique.qsdx.activity.CommerceJobTest;
import elearning.qsxt.course.boutique.qsdx.activity.MaterialOnlineActivity;
import elearning.qsxt.course.coursecommon.CourseRowJobTest;
import elearning.qsxt.qiniu.PlaybackActivity;
import elearning.qsxt.quiz.activity.quiz.TrainQuizActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A training class's course (school category 0): its module screen, courseware, materials and practice. */
@RunWith(RobolectricTestRunner.class)
public class TrainCourseJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, so any state the server keeps between requests carries
        // from one test here to the next.
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        // Stopping frees the default port for the next test class, which starts its own server on
        // the same port.
        StubServer.stop();
    }

    /** Signs in, picks the training class in the course tab and taps its course. */
    private static Activity module() {
        // courseTab returns the main activity with its course tab showing the class named by these
        // two texts, and the tap happens on that activity.
        return module(CourseRowJobTest.courseTab("Office Skills Training", "Office Software Training"));
    }

    /** Taps the training course on the main screen's course tab. */
    public static Activity module(Activity main) {
        CourseRowJobTest.drain();
        RecyclerView list = main.findViewById(R.id.courseCatalog);
        // Only the catalog's first child is tapped, so the training course has to sit at position
        // 0 of the list.
        Screens.tap(list.getChildAt(0));
        // A 20 s wait, twice the 10 s the other screens get, for the activity the tap starts.
        Activity module = Screens.next(20000);
        assertNotNull(module);
        // The module screen counts as loaded only once its "课件学习" entry shows; the failure message
        // lists every text on screen to show what loaded instead.
        assertTrue(Screens.texts(module).toString(), Screens.idleUntil(() -> Screens.texts(module).contains("课件学习"), 10000));
        return module;
    }

    /** From the course, 课后练习 > Module 1: Spreadsheets: the list of its knowledges' practice. */
    public static Activity knowledges(Activity module) {
        // Each level waits for a known row before the next open, so open() never searches a list
        // that has not filled yet.
        Activity chapters = CourseRowJobTest.open(module, "课后练习");
        assertTrue(Screens.idleUntil(() -> Screens.texts(chapters).contains("Module 1: Spreadsheets"), 10000));
        Activity knowledges = CourseRowJobTest.open(chapters, "Module 1: Spreadsheets");
        assertTrue(Screens.idleUntil(() -> Screens.texts(knowledges).contains("1.1 Cells and rows"), 10000));
        return knowledges;
    }

    /** The wrong-question book's second page (高频错题). */
    private static View page(Activity book) {
        // Of the book's fragments, the first WrongQuestionListFrag is taken as the 高频错题 page;
        // get() throws if none is attached.
        return ((androidx.fragment.app.FragmentActivity) book).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof elearning.qsxt.course.train.frag.WrongQuestionListFrag).findFirst().get().getView();
    }

    /** The rows of that page, top down: the paper each question comes from and how often it was answered wrong. */
    private static java.util.List<String> often(Activity book) {
        // Only rows the RecyclerView has laid out are its children, so rows scrolled out of view
        // are not read; the expected lists hold one or two rows.
        RecyclerView list = page(book).findViewById(R.id.recycler_view);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Source and count are joined with one space, e.g. "Spreadsheet Practice" and "2次做错"
            // give "Spreadsheet Practice 2次做错", the form the tests compare.
            rows.add(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.sourceView)).getText()
                    + " " + ((android.widget.TextView) list.getChildAt(i).findViewById(R.id.timeView)).getText());
        }
        return rows;
    }

    @Test
    public void coursewareAndMaterialRowsOpenTheirPlayerAndViewer() {
        // One module activity serves all three entries; each open() starts its screen from it in
        // turn.
        Activity module = module();
        Activity courseware = CourseRowJobTest.open(module, "课件学习");
        assertTrue(Screens.idleUntil(() -> CourseRowJobTest.row(courseware, R.id.content_view, "Spreadsheet basics") != null, 10000));
        Screens.tap(CourseRowJobTest.row(courseware, R.id.content_view, "Spreadsheet basics"));
        Activity player = Screens.next(10000);
        assertNotNull(player);
        // Checking the class proves the courseware row opened the video player and not some other
        // screen.
        assertEquals(PlaybackActivity.class, player.getClass());
        assertTrue(Screens.texts(player).toString(), Screens.texts(player).contains("Spreadsheet basics"));

        Activity materials = CourseRowJobTest.open(module, "学习资料");
        assertTrue(Screens.idleUntil(() -> CourseRowJobTest.row(materials, R.id.content_view, "Spreadsheet exercises") != null, 10000));
        View material = CourseRowJobTest.row(materials, R.id.content_view, "Spreadsheet exercises");
        Screens.tap(material); // the first tap downloads the file, the next opens it
        // The condition never holds, so this lets the clock run its full 3 s, giving the download
        // started by the first tap time to finish before the second tap.
        Screens.idleUntil(() -> false, 3000);
        Screens.tap(material);
        Activity viewer = Screens.next(10000);
        assertNotNull(viewer);
        assertEquals(MaterialOnlineActivity.class, viewer.getClass());
        assertTrue(Screens.texts(viewer).toString(), Screens.texts(viewer).contains("Spreadsheet exercises"));

        // the class's live timetable
        CourseRowJobTest.scrollTo(module, "直播课堂");
        // The live entry lies below the others, so it is scrolled into view first.
        Activity live = CourseRowJobTest.open(module, "直播课堂");
        assertTrue(Screens.texts(live).toString(), Screens.idleUntil(() -> Screens.texts(live).contains("Live class: Formulas and charts"), 10000));
    }

    /** A quick flick across the courseware video (one move, then the finger lifts) seeks on from where it plays. */
    @Test
    public void aQuickFlickAcrossTheVideoSeeksOnFromWhereItPlays() {
        // Every media player gets a 300000 ms duration and 0 ms preparation, so playback starts at
        // once and a forward seek of more than 10 s still fits in the video.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(300000, 0));
        Activity courseware = CourseRowJobTest.open(module(), "课件学习");
        assertTrue(Screens.idleUntil(() -> CourseRowJobTest.row(courseware, R.id.content_view, "Spreadsheet basics") != null, 10000));
        Screens.tap(CourseRowJobTest.row(courseware, R.id.content_view, "Spreadsheet basics"));
        Activity player = Screens.next(10000);
        // The player is found by walking the window's view tree from the decor view.
        com.obrario.video.view.content.PlaybackView video = playback(player.getWindow().getDecorView());
        assertTrue(Screens.idleUntil(video::isPlaying, 10000));
        // 20 s of frames let playback run well past its start before the position is read.
        Screens.frames(player, 20000);
        long before = video.getCurVideoMillisecond();
        View screen = video.getRootView();
        int[] at = new int[2];
        video.getLocationInWindow(at);
        // The gesture runs along the video's vertical middle, starting 20 px in from its left
        // edge.
        float y = at[1] + video.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        // The three events share one down time: the move covers only 10 px at 16 ms, and the lift
        // lands 190 px further at 32 ms, so most of the distance comes between the only move and
        // the lift.
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, at[0] + 20, y, 0));
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 16, android.view.MotionEvent.ACTION_MOVE, at[0] + 30, y, 0));
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 32, android.view.MotionEvent.ACTION_UP, at[0] + 220, y, 0));
        // The position must pass before + 10000 within 2 s; plain playback adds only about 2000 ms
        // in that time, so only a seek gets there.
        boolean seeked = Screens.idleUntil(() -> video.getCurVideoMillisecond() > before + 10000, 2000);
        assertTrue(before + " -> " + video.getCurVideoMillisecond(), seeked);
    }

    /**
     * A depth-first search that returns the first PlaybackView in pre-order, or null; the loop's
     * instanceof check keeps leaf views out of the loop.
     */
    private static com.obrario.video.view.content.PlaybackView playback(View view) {
        if (view instanceof com.obrario.video.view.content.PlaybackView) {
            return (com.obrario.video.view.content.PlaybackView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            com.obrario.video.view.content.PlaybackView found = playback(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void practiceRowsOpenTheirQuizAndTheWrongQuestionBookOpens() {
        Activity module = module();
        Activity knowledges = knowledges(module);
        CourseRowJobTest.drain();
        // listRow finds the knowledge list's row holding this text.
        Screens.tap(Screens.listRow(knowledges.getWindow().getDecorView(), "1.1 Cells and rows"));
        Activity quiz = Screens.next(10000);
        assertNotNull(quiz);
        assertEquals(TrainQuizActivity.class, quiz.getClass());
        // Options A and D showing means the question has loaded.
        assertTrue(Screens.texts(quiz).toString(), Screens.idleUntil(() -> Screens.texts(quiz).contains("A") && Screens.texts(quiz).contains("D"), 10000));
        // a wrong answer, submitted, goes to the course's wrong-question book
        elearning.qsxt.discover.PracticeJobTest.answer(quiz, 0, "A");
        CourseRowJobTest.submit(quiz);
        // "错题解析" shows once the submission is done.
        assertTrue(Screens.texts(quiz).toString(), Screens.idleUntil(() -> Screens.texts(quiz).contains("错题解析"), 10000));
        // the next knowledge has a practice of its own
        CourseRowJobTest.drain();
        Screens.tap(Screens.listRow(knowledges.getWindow().getDecorView(), "1.2 Formulas"));
        Activity formulas = Screens.next(10000);
        assertNotNull(formulas);
        assertEquals(TrainQuizActivity.class, formulas.getClass());
        // "/2" is the question counter, showing this practice holds two questions.
        assertTrue(Screens.texts(formulas).toString(), Screens.idleUntil(() -> Screens.texts(formulas).contains("/2"), 10000));
        // answered right and submitted: reopened, it reports the score's objective part
        elearning.qsxt.discover.PracticeJobTest.answer(formulas, 0, "B");
        elearning.qsxt.discover.PracticeJobTest.answer(formulas, 1, "B");
        CourseRowJobTest.submit(formulas);
        assertTrue(Screens.texts(formulas).toString(), Screens.idleUntil(() -> Screens.texts(formulas).contains("错题解析"), 10000));
        // Finishing the result screen leaves the knowledge list on top, so the next tap reopens
        // the practice afresh.
        formulas.finish();
        Screens.tap(Screens.listRow(knowledges.getWindow().getDecorView(), "1.2 Formulas"));
        Activity reopened = Screens.next(10000);
        assertTrue(Screens.texts(reopened).toString(), Screens.idleUntil(() -> Screens.texts(reopened).contains("客观题得分"), 10000));
        java.util.List<String> report = Screens.texts(reopened);
        // The text right after the "客观题得分" label, in screen order, is the score, here "20.0分".
        assertEquals(report.toString(), "20.0分", report.get(report.indexOf("客观题得分") + 1));

        CourseRowJobTest.scrollTo(module, "错题本");
        Activity wrong = CourseRowJobTest.open(module, "错题本");
        assertTrue(Screens.texts(wrong).toString(), Screens.idleUntil(() -> Screens.texts(wrong).contains("我的错题"), 10000));
        // the book holds the question answered wrong
        RecyclerView book = ((android.view.ViewGroup) wrong.findViewById(R.id.question_view_pager)).findViewById(R.id.recycler_view);
        // Exactly one item: the 1.1 question answered A; both 1.2 answers were right.
        assertTrue(Screens.idleUntil(() -> book.getAdapter() != null && book.getAdapter().getItemCount() == 1, 10000));
        // its row names the practice it comes from and how often it was answered wrong
        assertTrue(Screens.texts(wrong).toString(), Screens.idleUntil(() -> Screens.texts(wrong).containsAll(java.util.Arrays.asList("Spreadsheet Practice", "1次做错")), 5000));
        // answered wrong again in the book and left with the title bar's back, it is submitted: no failure toast, and the refreshed book counts it twice
        CourseRowJobTest.drain();
        Screens.tap(book.getChildAt(0));
        Activity again = Screens.next(10000);
        assertTrue(Screens.texts(again).toString(), Screens.idleUntil(() -> Screens.texts(again).contains("D"), 10000));
        elearning.qsxt.discover.PracticeJobTest.answer(again, 0, "C");
        // Leaving through the title bar's back icon is what submits the new answer.
        Screens.tap(again.findViewById(R.id.title_bar_left_icon));
        assertTrue(Screens.idleUntil(again::isFinishing, 10000));
        assertFalse(CommerceJobTest.toasted("提交失败，请稍后重试"));
        // Robolectric does not pass results between activities by itself, so the finished answer
        // screen's result is handed to the book here; the refreshed count goes from 1 to 2.
        shadowOf(wrong).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertTrue(Screens.texts(wrong).toString(), Screens.idleUntil(() -> Screens.texts(wrong).contains("2次做错"), 10000));
        // the list fills its page
        View listArea = wrong.findViewById(R.id.question_view_pager).findViewById(R.id.container);
        // The list area's height must equal its parent's, so the list fills its page.
        assertEquals(((View) listArea.getParent()).getHeight(), listArea.getHeight());
        // opened again and left without an answer, nothing is submitted: the reopened book still counts it twice
        CourseRowJobTest.drain();
        // The same first row is opened again, this time to be left unanswered.
        Screens.tap(book.getChildAt(0));
        Activity unanswered = Screens.next(10000);
        assertTrue(Screens.texts(unanswered).toString(), Screens.idleUntil(() -> Screens.texts(unanswered).contains("D"), 10000));
        Screens.tap(unanswered.findViewById(R.id.title_bar_left_icon));
        assertTrue(Screens.idleUntil(unanswered::isFinishing, 10000));
        // A fresh book opened from the module shows whether the unanswered visit changed the
        // count; it must still read 2.
        Activity reopenedBook = CourseRowJobTest.open(module, "错题本");
        assertTrue(Screens.texts(reopenedBook).toString(), Screens.idleUntil(() -> Screens.texts(reopenedBook).contains("2次做错"), 10000));

        // its second page, 高频错题, opens on the popup's 错题本: the learner's own wrong question
        Screens.tap(Screens.find(reopenedBook.findViewById(R.id.magic_indicator), "高频错题"));
        // A second of frames lets the pager settle on the page before its rows are read.
        Screens.frames(reopenedBook, 1000);
        assertTrue(Screens.idleUntil(() -> often(reopenedBook).equals(java.util.Arrays.asList("Spreadsheet Practice 2次做错")), 10000));
        // the popup's 高频错题: the course's questions that learners answered wrong, another learner's too
        Screens.tap(reopenedBook.findViewById(R.id.question_popup_tab_btn));
        Screens.frames(reopenedBook, 100);
        Screens.tap(reopenedBook.findViewById(R.id.wrong_question_high_frequency));
        // Two rows, each at two wrong answers, the second another learner's.
        assertTrue(Screens.idleUntil(() -> often(reopenedBook).equals(java.util.Arrays.asList(
                "Spreadsheet Practice 2次做错", "Formulas Practice 2次做错")), 10000));
        // the other learner's question, answered wrong here too, counts three times and comes first
        CourseRowJobTest.drain();
        Screens.tap(Screens.listRow(page(reopenedBook), "Formulas Practice"));
        Activity practice = Screens.next(10000);
        assertTrue(Screens.texts(practice).toString(), Screens.idleUntil(() -> Screens.texts(practice).contains("D"), 10000));
        // it opens on that question: answered wrong (B is right)
        View option = Screens.onShownPage(practice.findViewById(R.id.view_pager), "A");
        // The text "A" sits inside its option view, so the loop climbs parents until it reaches
        // the QuestionOptionView that takes the touch.
        while (!(option instanceof elearning.qsxt.course.train.knowlexercise.view.QuestionOptionView)) {
            option = (View) option.getParent();
        }
        Screens.touch(option);
        Screens.tap(practice.findViewById(R.id.title_bar_left_icon));
        assertTrue(Screens.idleUntil(practice::isFinishing, 10000));
        // The practice screen's result is handed to the book by hand, as above, so the page
        // refreshes.
        shadowOf(reopenedBook).receiveResult(practice.getIntent(), shadowOf(practice).getResultCode(), shadowOf(practice).getResultIntent());
        // Formulas Practice goes from 2 to 3 and now outranks Spreadsheet Practice at 2.
        assertTrue(Screens.idleUntil(() -> often(reopenedBook).equals(java.util.Arrays.asList(
                "Formulas Practice 3次做错", "Spreadsheet Practice 2次做错")), 10000));
        // back on the popup's 错题本, the learner's own again
        Screens.tap(reopenedBook.findViewById(R.id.question_popup_tab_btn));
        Screens.frames(reopenedBook, 100);
        Screens.tap(reopenedBook.findViewById(R.id.wrong_question_mine_tv));
        assertTrue(Screens.idleUntil(() -> often(reopenedBook).equals(java.util.Arrays.asList("Spreadsheet Practice 2次做错")), 10000));

        // the course's past paper and mock exam; the mock exam opens
        CourseRowJobTest.scrollTo(module, "历年真题");
        Activity past = CourseRowJobTest.open(module, "历年真题");
        assertTrue(Screens.texts(past).toString(), Screens.idleUntil(() -> Screens.texts(past).contains("Office Software past paper 2023"), 10000));
        CourseRowJobTest.scrollTo(module, "模拟考试");
        Activity mock = CourseRowJobTest.open(module, "模拟考试");
        assertTrue(Screens.texts(mock).toString(), Screens.idleUntil(() -> Screens.texts(mock).contains("Office Software mock exam"), 10000));
        Activity exam = CourseRowJobTest.open(mock, "Office Software mock exam");
        // The mock exam's row opens the simulation exam screen.
        assertEquals(elearning.qsxt.quiz.activity.simulation.TrainSimulationActivity.class, exam.getClass());
    }

    /** The wrong-question book, turned (recreated), still filters its 高频错题 page; back on 我的错题 the popup's overlay is gone. */
    @Test
    public void theWrongQuestionBookStillFiltersWhenTurned() {
        Activity module = module();
        CourseRowJobTest.scrollTo(module, "错题本");
        CourseRowJobTest.drain();
        // Tapped directly rather than through open(), so the started intent can be taken and built
        // by a controller, which is what allows recreate().
        Screens.tap(Screens.listRow(module.getWindow().getDecorView(), "错题本"));
        android.content.Intent[] started = new android.content.Intent[1];
        // The one-element array carries the intent out of the lambda, which cannot assign a local
        // variable.
        assertTrue(Screens.idleUntil(() -> (started[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000));
        org.robolectric.android.controller.ActivityController<elearning.qsxt.course.train.exam.WrongQuestionsActivity> controller =
                org.robolectric.Robolectric.buildActivity(elearning.qsxt.course.train.exam.WrongQuestionsActivity.class, started[0]).setup();
        assertTrue(Screens.idleUntil(() -> Screens.texts(controller.get()).contains("我的错题"), 10000));
        // recreate() replaces the activity as a configuration change would; the new instance is
        // the one tested.
        Activity book = controller.recreate().get();
        Screens.tap(Screens.find(book.findViewById(R.id.magic_indicator), "高频错题"));
        Screens.frames(book, 1000);
        Screens.tap(book.findViewById(R.id.question_popup_tab_btn));
        Screens.frames(book, 100);
        Screens.tap(book.findViewById(R.id.wrong_question_high_frequency));
        // The filter holds if any row comes from Formulas Practice, whatever its count.
        assertTrue(often(book).toString(), Screens.idleUntil(() -> often(book).stream().anyMatch(row -> row.startsWith("Formulas Practice")), 10000));
        Screens.tap(book.findViewById(R.id.question_popup_tab_btn));
        Screens.frames(book, 100);
        Screens.tap(Screens.find(book.findViewById(R.id.magic_indicator), "我的错题"));
        Screens.frames(book, 1000);
        // With the popup closed and the first page shown again, the mask over the list must not be
        // visible.
        assertFalse(book.findViewById(R.id.mask_view).isShown());
    }

    /** A question collected in the course's practice shows in its 我的收藏, grouped by type, chapter and paper. */
    @Test
    public void aQuestionCollectedInTheCourseShowsInItsCollectionByChapterAndPaper() {
        // The main activity is kept, since the discover tab is visited first and the course is
        // reached later from this same activity.
        Activity main = CourseRowJobTest.courseTab("Office Skills Training", "Office Software Training");
        // a question collected outside the course, in a paper of the discover tab
        Screens.tap(main.findViewById(R.id.tab_discovery));
        Activity outside = elearning.qsxt.discover.PracticeJobTest.startPaper(main, "Python Basics Practice Paper");
        assertTrue(Screens.idleUntil(() -> outside.findViewById(R.id.ic_bookmarks).isShown(), 10000));
        Screens.tap(outside.findViewById(R.id.ic_bookmarks));
        // The bookmarked icon showing confirms the discover paper's question was collected.
        assertTrue(Screens.idleUntil(() -> outside.findViewById(R.id.ic_bookmarked).isShown(), 10000));
        Screens.tap(main.findViewById(R.id.tab_course));
        // A second of frames lets the course tab settle before module(main) reads its list.
        Screens.frames(main, 1000);

        Activity module = module(main);
        // The practice of knowledge 1.1 opens straight from the knowledge list.
        Activity quiz = CourseRowJobTest.open(knowledges(module), "1.1 Cells and rows");
        assertTrue(Screens.texts(quiz).toString(), Screens.idleUntil(() -> quiz.findViewById(R.id.ic_bookmarks).isShown(), 10000));
        Screens.tap(quiz.findViewById(R.id.ic_bookmarks)); // collects the question
        assertTrue(Screens.idleUntil(() -> quiz.findViewById(R.id.ic_bookmarked).isShown(), 10000));

        CourseRowJobTest.scrollTo(module, "我的收藏");
        Activity collected = CourseRowJobTest.open(module, "我的收藏");
        // by type: the course's one collected question, not the discover paper's
        assertTrue(Screens.texts(collected).toString(), Screens.idleUntil(() -> Screens.texts(collected).containsAll(java.util.Arrays.asList("Single choice", "共1题")), 10000));
        // The chapter tab groups the collection by knowledge, so 1.1's title shows.
        Screens.tap(collected.findViewById(R.id.test_tab_chapter));
        assertTrue(Screens.texts(collected).toString(), Screens.idleUntil(() -> Screens.texts(collected).contains("1.1 Cells and rows"), 5000));
        // The paper tab groups it by the practice the question came from.
        Screens.tap(collected.findViewById(R.id.test_tab_exam));
        assertTrue(Screens.texts(collected).toString(), Screens.idleUntil(() -> Screens.texts(collected).contains("Spreadsheet Practice"), 5000));
    }
}
