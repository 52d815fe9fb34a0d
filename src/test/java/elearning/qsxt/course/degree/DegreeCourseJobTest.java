package elearning.qsxt.course.degree;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import edu.zalteno.qsxt.R;
import elearning.Screens;
import elearning.qsxt.common.login.activity.ActiveActivity;
import elearning.qsxt.course.coursecommon.CourseRowJobTest;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.boutique.qsdx.activity.PlusExerciseActivity;
import elearning.qsxt.course.degree.activity.CommentsActivity;
import elearning.qsxt.course.degree.activity.CourseStudyAnalysisActivity;
import elearning.qsxt.course.degree.activity.EBookActivity;
import elearning.qsxt.course.degree.activity.ExamSprintActivity;
import elearning.qsxt.course.degree.activity.FaceIdentifyActivity;
import elearning.qsxt.course.degree.activity.PreCourseModuleActivity;
import elearning.qsxt.quiz.activity.analysis.DegreeAllAnalysisActivity;
import elearning.qsxt.qiniu.PlaybackActivity;
import elearning.qsxt.utils.player.GalleryPlayer;
import elearning.qsxt.utils.player.HtmlPlayer;
import elearning.qsxt.utils.player.SlidePlayer;
import elearning.qsxt.utils.player.SlideVideoPlayActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A degree course (school category 1) reached from the course tab: its modules and what they open. */
@RunWith(RobolectricTestRunner.class)
public class DegreeCourseJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Signs in, taps the degree course (it fetches its Course.xml first) and shows its module screen. */
    static Activity modules() {
        Activity main = CourseRowJobTest.courseTab("本学期", "Introduction to Programming");
        View row = CourseRowJobTest.row(main, R.id.course_item_layout, "Introduction to Programming");
        Screens.tap(row);
        View cover = row.findViewById(R.id.cover);
        assertTrue(Screens.idleUntil(() -> cover.getAlpha() == 1f && row.isEnabled(), 60000));
        CourseRowJobTest.drain();
        Screens.tap(row);
        Activity module = Screens.next(20000);
        assertNotNull(module);
        Screens.idleUntil(() -> false, 3000);
        return module;
    }

    /** Signs in, taps the pre-course (it fetches its Course.xml first) and shows its three entries. */
    static Activity preCourse(Activity main) {
        View row = CourseRowJobTest.row(main, R.id.course_item_layout, "Study Skills Foundation");
        Screens.tap(row); // the first tap fetches the course's Course.xml, the next opens it
        View cover = row.findViewById(R.id.cover);
        assertTrue(Screens.idleUntil(() -> cover.getAlpha() == 1f && row.isEnabled(), 60000));
        CourseRowJobTest.drain();
        Screens.tap(row);
        Activity module = Screens.next(20000);
        assertEquals(PreCourseModuleActivity.class, module.getClass());
        assertTrue(Screens.texts(module).toString(), Screens.idleUntil(() -> Screens.texts(module).contains("考前冲刺"), 10000));
        CourseRowJobTest.drain();
        return module;
    }

    /** Scrolls the module list to the module titled {@code name} and taps it; shows the screen it opens. */
    static Activity tapModule(Activity module, String name) {
        ListView list = module.findViewById(R.id.mooc_module_list_view);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (Screens.holds(adapter.getView(i, null, list), name)) {
                list.setSelection(i);
                Screens.idleUntil(() -> false, 300);
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                CourseRowJobTest.drain();
                Screens.tap(row);
                Activity next = Screens.next(10000);
                assertNotNull(name, next);
                Screens.idleUntil(() -> false, 2000);
                return next;
            }
        }
        throw new AssertionError("no module " + name);
    }

    @Test
    public void aFaceCheckExamAsksForTheCheckFirstAndAClosedExamShowsItsAnalysis() {
        Activity exams = tapModule(modules(), "课程考试");
        assertTrue(Screens.texts(exams).toString(), Screens.idleUntil(() -> Screens.texts(exams).contains("Programming Final Exam (face check)"), 10000));
        // an exam not taken yet is labelled so
        assertTrue(Screens.holds(Screens.listRow(exams.getWindow().getDecorView(), "Programming Final Exam (face check)"), "未开始"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CourseRowJobTest.drain();
        Screens.tap(Screens.listRow(exams.getWindow().getDecorView(), "Programming Final Exam (face check)"));
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.holds(confirm.getWindow().getDecorView(), "需要先进行人脸验证才能进入考试"));
        Screens.tap(Screens.textView(confirm.getWindow().getDecorView(), "去验证"));
        Activity face = Screens.next(5000);
        assertNotNull(face);
        assertEquals(FaceIdentifyActivity.class, face.getClass());
        // before a check only the check can be started; the button that opens the exam is hidden
        List<String> texts = Screens.texts(face);
        assertTrue(texts.toString(), texts.contains("开始验证"));
        assertFalse(texts.toString(), texts.contains("开始考试"));
        // the camera's preview and the button under it both show; the tap starts the check
        assertTrue(face.findViewById(R.id.frame).getHeight() > 0);
        Screens.tap(face.findViewById(R.id.start_check));
        assertTrue(Screens.texts(face).toString(), Screens.texts(face).contains("正在验证…") && Screens.texts(face).contains("取消"));
        // 关闭 leaves the check with no result, so the exam does not open
        Screens.idleUntil(() -> true, 0);
        Screens.tap(Screens.textView(face.getWindow().getDecorView(), "关闭"));
        assertTrue(face.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(face).getResultCode());

        Activity closed = CourseRowJobTest.open(exams, "Programming Midterm (closed)");
        assertEquals(DegreeAllAnalysisActivity.class, closed.getClass());
        assertTrue(Screens.texts(closed).toString(), Screens.idleUntil(() -> Screens.texts(closed).contains("正确答案：")
                && Screens.texts(closed).contains("Programming Midterm (closed)"), 10000));
    }

    @Test
    public void thePreCourseOpensItsExamSprintWithVideosAndChapterExams() {
        Activity module = preCourse(CourseRowJobTest.courseTab("网络课程", "Study Skills Foundation"));
        Screens.tap(module.findViewById(R.id.exam_sprint));
        Activity sprint = Screens.next(10000);
        assertEquals(ExamSprintActivity.class, sprint.getClass());
        assertTrue(Screens.texts(sprint).toString(), Screens.idleUntil(() -> Screens.texts(sprint).contains("视频")
                && Screens.texts(sprint).contains("章节模考"), 10000));
        assertTrue(Screens.texts(sprint).toString(), Screens.idleUntil(() -> Screens.texts(sprint).contains("Planning your week"), 10000));
        CourseRowJobTest.drain();
        Screens.tap(Screens.listRow(sprint.getWindow().getDecorView(), "Planning your week").findViewById(R.id.video_container));
        Activity video = Screens.next(10000);
        assertNotNull(video);
        assertEquals(PlaybackActivity.class, video.getClass());
        assertTrue(Screens.texts(video).toString(), Screens.texts(video).contains("Planning your week"));
        video.finish();
        Screens.tap(Screens.textView(sprint.getWindow().getDecorView(), "章节模考"));
        Screens.frames(sprint, 1000);
        assertTrue(Screens.texts(sprint).toString(), Screens.idleUntil(() -> Screens.texts(sprint).stream().anyMatch(t -> t.endsWith("道专项练习题")), 10000));
        CourseRowJobTest.drain();
        Screens.tap(sprint.findViewById(R.id.rl_tag_quiz_container));
        Activity drills = Screens.next(10000);
        assertNotNull(drills);
        Screens.idleUntil(() -> false, 3000);
        assertEquals(PlusExerciseActivity.class, drills.getClass());
        assertTrue(Screens.texts(drills).toString(), Screens.idleUntil(() -> Screens.texts(drills).contains("Time management drill"), 10000));
    }

    @Test
    public void theLecturesListTheCourseKnowledgesAndAVideoOpensItsPlayerAndCountsAsStudied() {
        Activity courseware = tapModule(modules(), "课件学习");
        Activity lectures = CourseRowJobTest.open(courseware, "课程讲授");
        assertEquals(CourseStudyAnalysisActivity.class, lectures.getClass());
        assertTrue(Screens.texts(lectures).toString(), Screens.idleUntil(() -> Screens.texts(lectures).contains("Chapter 1: Getting started"), 10000));
        Screens.tap(Screens.listRow(lectures.getWindow().getDecorView(), "Chapter 1: Getting started").findViewById(R.id.iv_expand));
        assertTrue(Screens.texts(lectures).toString(), Screens.idleUntil(() -> Screens.texts(lectures).contains("1.1 Variables"), 5000));
        View knowledge = Screens.listRow(lectures.getWindow().getDecorView(), "1.1 Variables");
        Screens.tap(knowledge.findViewById(R.id.content_layout)); // the first tap downloads its video and pdf
        View progress = knowledge.findViewById(R.id.progressText);
        Screens.idleUntil(() -> false, 1000);
        assertTrue(Screens.idleUntil(() -> progress.getVisibility() == View.GONE, 30000));
        CourseRowJobTest.drain();
        Screens.tap(knowledge.findViewById(R.id.content_layout)); // the next asks which to open
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        android.view.ViewGroup choices = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        Screens.tap(((android.view.ViewGroup) choices.getChildAt(0)).getChildAt(0));
        Activity player = Screens.next(10000);
        assertNotNull(player);
        assertEquals(SlideVideoPlayActivity.class, player.getClass());
        assertTrue(Screens.texts(player).toString(), Screens.idleUntil(() -> Screens.texts(player).contains("Variables"), 10000));
        Screens.idleUntil(() -> false, 3000);
        player.finish(); // leaving the player stores the study record
        Activity again = CourseRowJobTest.open(courseware, "课程讲授");
        Screens.tap(Screens.listRow(again.getWindow().getDecorView(), "Chapter 1: Getting started").findViewById(R.id.iv_expand));
        assertTrue(Screens.texts(again).toString(), Screens.idleUntil(() -> Screens.texts(again).stream().anyMatch(t -> t.startsWith("已学习")), 10000));
    }

    /**
     * The unpaid e-book leads to its order confirmation, whose activation code opens the
     * activation screen and whose 提交订单 places the order (the pay stand-in answers unpaid).
     */
    @Test
    public void theUnpaidEBookOpensItsOrderWhichIsPlacedUnpaid() {
        Activity main = CourseRowJobTest.courseTab("网络课程", "Study Skills Foundation");
        Activity module = preCourse(main);
        Screens.tap(module.findViewById(R.id.ebook));
        Activity ebooks = Screens.next(10000);
        assertEquals(EBookActivity.class, ebooks.getClass());
        assertTrue(Screens.texts(ebooks).toString(), Screens.idleUntil(() -> Screens.texts(ebooks).contains("Study Skills Workbook"), 10000));
        CourseRowJobTest.drain();
        Screens.tap(Screens.listRow(ebooks.getWindow().getDecorView(), "Study Skills Workbook").findViewById(R.id.root));
        Activity confirm = Screens.next(10000);
        assertEquals(OrderConfirmActivity.class, confirm.getClass());
        assertTrue(Screens.texts(confirm).toString(), Screens.idleUntil(() -> Screens.texts(confirm).contains("Study Skills Workbook (e-book)"), 10000));
        Screens.tap(confirm.findViewById(R.id.activate));
        Screens.tap(confirm.findViewById(R.id.place_order));
        Activity activation = Screens.next(10000);
        assertEquals(ActiveActivity.class, activation.getClass());
        activation.finish();
        Screens.tap(confirm.findViewById(R.id.aliPay));
        Screens.tap(confirm.findViewById(R.id.place_order));
        Screens.idleUntil(() -> false, 3000);
        assertEquals(View.GONE, confirm.findViewById(R.id.result_info_container).getVisibility());
        confirm.finish();
        Screens.tap(main.findViewById(R.id.tab_mine_layout));
        Screens.idleUntil(() -> false, 1000);
        CourseRowJobTest.drain();
        Screens.tap(main.findViewById(R.id.my_order));
        Activity orders = Screens.next(10000);
        assertTrue(Screens.texts(orders).toString(), Screens.idleUntil(() -> {
            List<String> texts = Screens.texts(orders);
            int at = texts.indexOf("Study Skills Workbook (e-book)");
            return at >= 0 && texts.subList(at, texts.size()).contains("去支付");
        }, 10000));
    }

    /** Each tutoring node downloads on the first tap and opens its player on the next. */
    @Test
    public void theTutoringNodesOpenTheirPlayers() {
        Activity courseware = tapModule(modules(), "课件学习");
        Activity tutoring = CourseRowJobTest.open(courseware, "课程辅导");
        assertTrue(Screens.texts(tutoring).toString(), Screens.idleUntil(() -> Screens.texts(tutoring).contains("Course notes"), 10000));
        Activity html = openNode(tutoring, "Course notes");
        assertEquals(HtmlPlayer.class, html.getClass());
        assertTrue(Screens.texts(html).toString(), Screens.texts(html).contains("Course notes"));
        // the page's markup, not its file name, goes to the web view
        android.webkit.WebView page = html.findViewById(2131298598);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h1>"));
        html.finish();
        Activity gallery = openNode(tutoring, "Diagrams");
        assertEquals(GalleryPlayer.class, gallery.getClass());
        assertTrue(Screens.texts(gallery).toString(), Screens.texts(gallery).contains("1/3")); // the first of its three images
        gallery.finish();
        CourseRowJobTest.scrollTo(tutoring, "Slides");
        Activity slides = openNode(tutoring, "Slides");
        assertEquals(SlidePlayer.class, slides.getClass());
        assertTrue(Screens.texts(slides).toString(), Screens.texts(slides).contains("Slides"));
    }

    /** The course forum: a topic's reply opens its comments; a comment sent on it stands under it, a row each. */
    @Test
    public void aCommentOnAForumReplyStandsUnderTheReply() {
        Activity topics = tapModule(modules(), "课程讨论");
        assertTrue(Screens.texts(topics).toString(), Screens.idleUntil(() -> Screens.texts(topics).contains("Tips for the first assignment?"), 10000));
        Activity topic = CourseRowJobTest.open(topics, "Tips for the first assignment?");
        assertTrue(Screens.texts(topic).toString(), Screens.idleUntil(() -> Screens.texts(topic).contains("Alex Learner"), 10000));
        Activity comments = CourseRowJobTest.open(topic, "Alex Learner");
        assertEquals(CommentsActivity.class, comments.getClass());
        ((android.widget.EditText) comments.findViewById(R.id.reply_content_edit)).setText("Thanks, that helps");
        Screens.tap(comments.findViewById(R.id.send));
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        assertTrue(Screens.texts(comments).toString(), Screens.idleUntil(() -> list.getChildCount() == 2, 10000));
        View reply = list.getChildAt(0);
        View comment = list.getChildAt(1);
        assertTrue(Screens.texts(comments).toString(), Screens.holds(reply, "Alex Learner")
                && Screens.texts(comments).stream().anyMatch(t -> t.contains("Thanks, that helps")));
        assertTrue(reply.getHeight() + " " + comment.getTop(), reply.getHeight() > 0 && comment.getTop() >= reply.getBottom() && comment.getBottom() <= list.getHeight());
    }

    /** A gallery whose pictures carry no file path (the provider has no DATA column), as cloud albums do. */
    public static class CloudAlbum extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"beach.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The forum's reply: a picture picked from an album that gives no file path adds nothing, and the topic stays open. */
    @Test
    public void aReplyPictureFromAnAlbumWithoutFilePathsLeavesTheTopicOpen() {
        Robolectric.setupContentProvider(CloudAlbum.class, "cloud.album");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity topics = tapModule(modules(), "课程讨论");
        assertTrue(Screens.texts(topics).toString(), Screens.idleUntil(() -> Screens.texts(topics).contains("Tips for the first assignment?"), 10000));
        FragmentActivity topic = (FragmentActivity) CourseRowJobTest.open(topics, "Tips for the first assignment?");
        Screens.tap(topic.findViewById(R.id.add_photo_button));
        View[] gallery = new View[1];
        assertTrue(Screens.idleUntil(() -> {
            for (Fragment f : topic.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(R.id.gallery) != null) {
                    gallery[0] = f.getView().findViewById(R.id.gallery);
                }
            }
            return gallery[0] != null;
        }, 5000));
        Screens.tap(gallery[0]);
        Screens.idleUntil(() -> false, 300);
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(topic).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.album/photos/7")));
        Screens.idleUntil(() -> false, 300);
        assertFalse(topic.isFinishing());
        assertEquals(0, ((ViewGroup) topic.findViewById(R.id.photo_container)).getChildCount());
    }

    /** Taps a courseware node once to download it, again once downloaded; shows the screen it opens. */
    private static Activity openNode(Activity tree, String title) {
        Activity player = Screens.show(tapNode(tree, title));
        Screens.idleUntil(() -> false, 2000);
        return player;
    }

    /** Taps a courseware node once to download it, again once downloaded; gives the screen it starts. */
    private static Intent tapNode(Activity tree, String title) {
        View node = Screens.listRow(tree.getWindow().getDecorView(), title);
        Screens.tap(node.findViewById(R.id.content_layout));
        View progress = node.findViewById(R.id.progressText);
        Screens.idleUntil(() -> false, 1000);
        assertTrue(Screens.idleUntil(() -> progress.getVisibility() == View.GONE, 30000));
        CourseRowJobTest.drain();
        Screens.tap(node.findViewById(R.id.content_layout));
        Intent[] started = new Intent[1];
        assertTrue(title, Screens.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000));
        return started[0];
    }

    /** The tutoring row's slides node, downloaded and tapped: the screen it starts. */
    private Intent openSlides() {
        Activity courseware = tapModule(modules(), "课件学习");
        Activity tutoring = CourseRowJobTest.open(courseware, "课程辅导");
        assertTrue(Screens.texts(tutoring).toString(), Screens.idleUntil(() -> Screens.texts(tutoring).contains("Course notes"), 10000));
        CourseRowJobTest.scrollTo(tutoring, "Slides");
        return tapNode(tutoring, "Slides");
    }

    /** The phone turned: the system makes the screen anew, and the new one is returned. */
    private static SlidePlayer turn(ActivityController<SlidePlayer> screen) {
        SlidePlayer first = screen.get();
        Configuration turned = new Configuration(first.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(turned);
        SlidePlayer second = screen.get();
        assertTrue(first.isDestroyed() && second != first);
        return second;
    }

    /**
     * The phone is turned while the slides are still being read: the screen is made anew and only the
     * new one sets up the player; the closed one gets no player, which nothing would release.
     */
    @Test
    public void slidesTurnedWhileBeingReadSetUpThePlayerOnTheNewScreenOnly() {
        Intent started = openSlides();
        // the phone is turned as the slides open, before their first frame (which would run the main
        // looper and so take the reader's answer first): the system makes the screen anew
        ActivityController<SlidePlayer> screen = Robolectric.buildActivity(SlidePlayer.class, started)
                .create().start().postCreate(null).resume();
        SlidePlayer first = screen.get();
        SlidePlayer second = turn(screen);
        assertTrue(Screens.texts(second).toString(), Screens.idleUntil(() -> Screens.texts(second).contains("Slides"), 10000));
        Screens.idleUntil(() -> false, 1000);
        assertNull(first.findViewById(2131298462)); // no title bar: the closed screen got no player layout
    }

    /** The phone is turned while the slides' loading dialog shows: the closed screen takes its dialog with it. */
    @Test
    public void slidesTurnedWhileTheirLoadingDialogShowsLeaveNoDialogBehind() throws InterruptedException {
        Intent started = openSlides();
        int shown = ShadowDialog.getShownDialogs().size();
        ActivityController<SlidePlayer> screen = Robolectric.buildActivity(SlidePlayer.class, started)
                .create().start().postCreate(null).resume();
        // the main looper runs a task at a time until the reader's first word puts up the loading dialog
        long end = System.currentTimeMillis() + 10000;
        while (ShadowDialog.getShownDialogs().size() == shown && System.currentTimeMillis() < end) {
            if (shadowOf(android.os.Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(android.os.Looper.getMainLooper()).runOneTask();
            }
        }
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof android.app.ProgressDialog && loading.isShowing());
        // the phone is turned now: the system makes the screen anew
        SlidePlayer second = turn(screen);
        assertFalse(loading.isShowing());
        assertTrue(Screens.texts(second).toString(), Screens.idleUntil(() -> Screens.texts(second).contains("Slides"), 10000));
        Screens.idleUntil(() -> false, 1000);
    }
}
