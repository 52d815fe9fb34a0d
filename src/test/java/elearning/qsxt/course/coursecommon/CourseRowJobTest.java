package elearning.qsxt.course.coursecommon;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import elearning.qsxt.course.boutique.bcourse.BCourseStudyActivity;
import elearning.qsxt.course.boutique.netcourse.NetVideoPlayActivity;
import elearning.qsxt.course.boutique.netcourse.activity.NetCourseLearnActivity;
import elearning.qsxt.course.boutique.qsdx.activity.CourseBagDetailActivity;
import elearning.qsxt.course.boutique.qsdx.activity.CourseVideoPlayerActivity;
import elearning.qsxt.course.boutique.qsdx.activity.MaterialOnlineActivity;
import elearning.qsxt.course.boutique.qsdx.activity.PlusExerciseActivity;
import elearning.qsxt.course.boutique.qsdx.activity.QSDXCourseActivity;
import elearning.qsxt.course.boutique.qsdx.activity.RealQuizListActivity;
import elearning.qsxt.course.boutique.qsdx.fragment.CourseMaterialFragment;
import elearning.qsxt.course.degree.activity.CourseModuleActivity;
import elearning.qsxt.course.download.DownloadManager;
import elearning.qsxt.course.train.knowlexercise.view.QuestionOptionView;
import elearning.qsxt.quiz.activity.quiz.CommonQuizActivity;
import elearning.qsxt.quiz.activity.simulation.CommonSimulationActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course tab's rows, signed in as the seeded account: what a tap on a row opens. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CourseRowJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Signs in, opens the course tab and waits for the row titled {@code title}; when the tab
     * shows another class first, taps {@code cell} in the class popup.
     */
    public static Activity courseTab(String cell, String title) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device is on Wi-Fi (videos and downloads ask first on mobile data)
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Login.signIn("13800000001", "Study2024");
        Activity main = Screens.next(15000);
        assertNotNull(main);
        Screens.idleUntil(() -> false, 3000); // the first load selects its own tab
        Screens.tap(main.findViewById(R.id.tab_course));
        RecyclerView list = main.findViewById(R.id.courseCatalog);
        Screens.idleUntil(() -> list.getChildCount() > 0, 15000);
        if (!Screens.texts(main).contains(title)) {
            switchClass(main, cell);
        }
        boolean shown = Screens.idleUntil(() -> {
            scroll(list, title);
            return Screens.texts(main).contains(title);
        }, 15000);
        assertTrue(Screens.texts(main).toString(), shown);
        return main;
    }

    /** The row (the view with this id) that holds the text view showing {@code title}. */
    public static View row(Activity activity, int id, String title) {
        return find(activity.getWindow().getDecorView(), id, title);
    }

    /** Opens the class popup and taps the cell showing {@code name}. */
    public static void switchClass(Activity main, String name) {
        // the bar takes one tap a second: a tap sooner after the last is tapped again
        for (int i = 0; i < 5 && !popupShown(); i++) {
            Screens.tap(main.findViewById(R.id.iconContainer));
            Screens.idleUntil(CourseRowJobTest::popupShown, 1500);
        }
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // name may list alternatives, "a|b": the first one the popup shows is tapped
        View cell = null;
        for (String alternative : name.split("\\|")) {
            if (cell == null) {
                cell = Screens.textView(popup, alternative);
            }
        }
        assertNotNull("no class " + name + " in the popup", cell);
        Screens.tap(cell);
    }

    private static boolean popupShown() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing();
    }

    private static View find(View view, int id, String title) {
        if (view.getId() == id && Screens.holds(view, title)) {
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

    @Test
    public void a_tappingADegreeCourseRowOpensItsModules() {
        Activity main = courseTab("本学期", "Introduction to Programming");
        View row = row(main, R.id.course_item_layout, "Introduction to Programming");
        assertNotNull("the row's title sits in course_item_layout", row);
        // the first tap fetches the course's Course.xml (the cover turns opaque), the next opens it
        Screens.tap(row);
        View cover = row.findViewById(R.id.cover);
        assertTrue(Screens.idleUntil(() -> cover.getAlpha() == 1f && row.isEnabled(), 20000));
        Screens.tap(row);
        assertTrue(Screens.idleUntil(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started != null && CourseModuleActivity.class.getName().equals(started.getComponent().getClassName());
        }, 20000));
    }

    /** Taps the list row showing {@code text} and shows the screen it opens. */
    public static Activity open(Activity from, String text) {
        drain();
        View r = Screens.listRow(from.getWindow().getDecorView(), text);
        assertNotNull(text + " in " + Screens.texts(from), r);
        Screens.tap(r);
        Activity next = Screens.next(10000);
        assertNotNull(next);
        Screens.idleUntil(() -> false, 2000);
        return next;
    }

    /** Forgets the screens the app started so far, so the next tap's screen comes next. */
    public static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Scrolls the lists of the screen to the row that shows {@code text}, as a user would. */
    public static void scrollTo(Activity activity, String text) {
        scroll(activity.getWindow().getDecorView(), text);
        Screens.idleUntil(() -> false, 300);
    }

    private static void scroll(View view, String text) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount() && Screens.listRow(list, text) == null; i++) {
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            }
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                scroll(g.getChildAt(i), text);
            }
        }
    }

    @Test
    public void a_aCourseBagFromTheDiscoverTabScoresItsPastPaperAndOpensItsDrill() throws Exception {
        Login.signIn("13800000001", "Study2024");
        Activity main = Screens.next(15000);
        assertNotNull(main);
        Screens.idleUntil(() -> false, 3000); // the first load selects its own tab
        Screens.tap(main.findViewById(R.id.tab_discovery));
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> Screens.texts(main).contains("Python Course Bag"), 15000));
        drain();
        Screens.tap(Screens.listRow(main.getWindow().getDecorView(), "Python Course Bag"));
        Activity bag = Screens.next(10000);
        assertEquals(CourseBagDetailActivity.class, bag.getClass());
        assertTrue(Screens.texts(bag).toString(), Screens.idleUntil(() -> Screens.texts(bag).contains("Python Practice Set")
                && Screens.texts(bag).contains("共1门课程"), 15000));
        Screens.idleUntil(() -> false, 1000);
        assertFalse(Screens.texts(bag).toString(), Screens.texts(bag).contains("服务器异常，请稍后再试"));
        drain();
        // a course row is tapped on its title
        Screens.tap(Screens.textView(Screens.listRow(bag.getWindow().getDecorView(), "Python Practice Set"), "Python Practice Set"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QSDXCourseActivity.class.getName(), opened.getComponent().getClassName());
        // kept to be closed at the end, as leaving it does: it listens for course details, which later tests load
        ActivityController<QSDXCourseActivity> screen = Robolectric.buildActivity(QSDXCourseActivity.class, opened).setup();
        Activity course = screen.get();
        assertTrue(Screens.texts(course).toString(), Screens.idleUntil(() -> Screens.texts(course).contains("试题"), 15000));
        // the materials page: its list fills the page, with the course's material in it
        Screens.tap(Screens.textView(course.getWindow().getDecorView(), "资料"));
        Screens.frames(course, 1000);
        View materials = ((FragmentActivity) course).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CourseMaterialFragment).findFirst().get().getView();
        assertTrue(Screens.texts(course).toString(), Screens.idleUntil(() -> Screens.holds(materials, "Python practice notes"), 10000));
        assertTrue(materials.getHeight() > 0);
        assertEquals(materials.getHeight(), materials.findViewById(R.id.recycle_view).getHeight());
        Screens.tap(Screens.textView(course.getWindow().getDecorView(), "试题"));
        Screens.frames(course, 1000); // the pages slide to it
        assertTrue(Screens.texts(course).toString(), Screens.idleUntil(() -> Screens.texts(course).contains("1套真题"), 10000));

        // the past papers: the one paper, answered right and submitted, scores its question's 10 points
        drain();
        Screens.tap(course.findViewById(R.id.rl_real_quiz_container));
        Activity papers = Screens.next(10000);
        assertEquals(RealQuizListActivity.class, papers.getClass());
        assertTrue(Screens.texts(papers).toString(), Screens.idleUntil(() -> Screens.texts(papers).contains("Python Past Paper 2023"), 10000));
        drain();
        android.widget.AdapterView<?> grid = papers.findViewById(R.id.exam_gird_view);
        Screens.tap(grid.getChildAt(0));
        Activity paper = Screens.next(10000);
        assertEquals(CommonSimulationActivity.class, paper.getClass());
        Screens.idleUntil(() -> false, 2000);
        answer(paper, "B"); // "for", the right answer
        submit(paper);
        assertTrue(Screens.texts(paper).toString(), Screens.idleUntil(() -> paper.findViewById(R.id.tv_score_accuracy) != null
                && paper.findViewById(R.id.tv_score_accuracy).isShown(), 10000));
        assertEquals("10.0分", ((TextView) paper.findViewById(R.id.tv_score_accuracy)).getText().toString());
        paper.finish();
        papers.finish();

        // the drills, filed by their tag: the drill's question answered wrong shows the right answer
        drain();
        Screens.tap(course.findViewById(R.id.rl_tag_quiz_container));
        Activity drills = Screens.next(10000);
        assertEquals(PlusExerciseActivity.class, drills.getClass());
        assertTrue(Screens.texts(drills).toString(), Screens.idleUntil(() -> Screens.texts(drills).contains("Python Warm-up Exercise"), 10000));
        drain();
        Screens.tap(Screens.listRow(drills.getWindow().getDecorView(), "Python Warm-up Exercise").findViewById(R.id.item));
        Activity quiz = Screens.next(10000);
        assertEquals(CommonQuizActivity.class, quiz.getClass());
        Screens.idleUntil(() -> false, 2000);
        answer(quiz, "C"); // "0,1,2,3", a wrong answer (A is right)
        Screens.tap(Screens.textView(quiz.getWindow().getDecorView(), "查看答案"));
        assertTrue(Screens.texts(quiz).toString(), Screens.idleUntil(() -> Screens.texts(quiz).toString().contains("我的答案：, C, 正确答案：, A"), 5000));

        // a lesson played on Wi-Fi and closed: its catalog stops listening for the course's downloads
        java.lang.reflect.Field field = DownloadManager.class.getDeclaredField("listeners");
        field.setAccessible(true);
        java.util.List<?> listening = (java.util.List<?>) field.get(DownloadManager.getInstance());
        int before = listening.size();
        ConnectivityManager cm = (ConnectivityManager) course.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Screens.tap(Screens.textView(course.getWindow().getDecorView(), "课件"));
        Screens.frames(course, 1000);
        drain();
        Screens.tap(Screens.textView(course.getWindow().getDecorView(), "Python Practice: warm-up"));
        Activity player = Screens.next(10000);
        assertEquals(CourseVideoPlayerActivity.class, player.getClass());
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(player);
        assertEquals(before, listening.size());
        screen.pause().stop().destroy();
    }

    /** On the question shown first taps the option with this label (the options take touches, not clicks). */
    private static void answer(Activity quiz, String label) {
        androidx.viewpager.widget.ViewPager pager = quiz.findViewById(R.id.view_pager);
        View option = Screens.textView(pager.getChildAt(0), label);
        assertNotNull("no option " + label, option);
        while (!(option instanceof QuestionOptionView)) {
            option = (View) option.getParent();
        }
        Screens.touch(option);
    }

    /** The answer sheet (title bar) and "submit all". */
    public static void submit(Activity quiz) {
        Screens.tap(quiz.findViewById(R.id.back_button));
        Screens.idleUntil(() -> false, 300);
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.submit_btn));
    }

    @Test
    public void d_aRefundedCourseLeavesTheClassAndStaysOut() {
        Activity main = courseTab("Programming|未知", "HTML in Practice");
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> {
            scroll(main.findViewById(R.id.courseCatalog), "Python Practice Set");
            return Screens.texts(main).contains("Python Practice Set");
        }, 5000));
        scroll(main.findViewById(R.id.courseCatalog), "HTML in Practice");
        // 退课 stands past the row's right edge until the row is swiped open
        View row = Screens.listRow(main.getWindow().getDecorView(), "HTML in Practice");
        assertFalse(row.findViewById(R.id.tv_refund).getGlobalVisibleRect(new android.graphics.Rect()));
        Screens.swipe(row, -row.getWidth() / 2, 0);
        Screens.tap(row.findViewById(R.id.tv_refund));
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.holds(confirm.getWindow().getDecorView(), "确定申请退课吗？"));
        Screens.tap(Screens.textView(confirm.getWindow().getDecorView(), "确定"));
        RecyclerView list = main.findViewById(R.id.courseCatalog);
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> list.getAdapter().getItemCount() == 1, 15000));
        // another class and back: the refunded course does not come back
        switchClass(main, "本学期");
        assertTrue(Screens.idleUntil(() -> Screens.texts(main).contains("Introduction to Programming"), 10000));
        switchClass(main, "Programming|未知");
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> Screens.texts(main).contains("Python Practice Set"), 10000));
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(Screens.texts(main).toString(), Screens.texts(main).contains("HTML in Practice"));
    }

    /** The web B-course, a course bag of its own, opens its course page. */
    @Test
    public void b_0aWebBCourseOpensItsPage() {
        Activity main = courseTab("Web Design", "CSS in Practice");
        drain();
        Screens.tap(Screens.listRow(main.getWindow().getDecorView(), "CSS in Practice"));
        Activity study = Screens.next(20000);
        assertNotNull(study);
        assertEquals(BCourseStudyActivity.class, study.getClass());
        assertTrue(Screens.idleUntil(() -> study.findViewById(R.id.content) instanceof android.webkit.WebView
                && String.valueOf(shadowOf((android.webkit.WebView) study.findViewById(R.id.content)).getLastLoadedUrl()).endsWith("/share/course/5202"), 15000));
        // back: the system destroys the page (which then stops listening for course details)
        study.onBackPressed();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(study);
    }

    @Test
    public void b_aBCourseOpensItsStudyTreeAndVideo() {
        Activity main = courseTab("Programming|未知", "HTML in Practice");
        drain();
        Screens.tap(Screens.listRow(main.getWindow().getDecorView(), "HTML in Practice"));
        Activity study = Screens.next(20000);
        assertNotNull(study);
        assertEquals(BCourseStudyActivity.class, study.getClass());
        assertTrue(Screens.texts(study).toString(), Screens.idleUntil(() -> Screens.texts(study).contains("HTML in Practice: first steps"), 15000));
        // the course's material stands in the tree beside the video
        assertTrue(Screens.texts(study).toString(), Screens.texts(study).contains("HTML in Practice notes"));
        Activity video = open(study, "HTML in Practice: first steps");
        assertEquals(NetVideoPlayActivity.class, video.getClass());
    }

    /** The B-course page's title bar shows its search and share buttons once. */
    @Test
    public void b_0bABCoursePageShowsOneSetOfTitleBarButtons() {
        Activity main = courseTab("Programming|未知", "HTML in Practice");
        drain();
        Screens.tap(Screens.listRow(main.getWindow().getDecorView(), "HTML in Practice"));
        Activity study = Screens.next(20000);
        assertEquals(BCourseStudyActivity.class, study.getClass());
        assertTrue(Screens.texts(study).toString(), Screens.idleUntil(() -> Screens.texts(study).contains("HTML in Practice: first steps"), 15000));
        View titleBar = study.findViewById(R.id.titleBar);
        assertEquals(1, shown(titleBar, R.id.action_search));
        assertEquals(1, shown(titleBar, R.id.action_share));
        // back: the system destroys the page (which then stops listening for course details)
        study.onBackPressed();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(study);
    }

    /** How many shown views in the view or below it have this id. */
    private static int shown(View view, int id) {
        int n = view.getId() == id && view.isShown() ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += shown(((ViewGroup) view).getChildAt(i), id);
        }
        return n;
    }

    @Test
    public void z_aNetCourseOpensItsVideosAndMaterials() {
        Activity main = courseTab("Web Development Basics (net course)", "Web Development Basics");
        drain();
        Screens.tap(Screens.listRow(main.getWindow().getDecorView(), "Web Development Basics"));
        Activity net = Screens.next(20000);
        assertNotNull(net);
        assertEquals(NetCourseLearnActivity.class, net.getClass());
        assertTrue(Screens.texts(net).toString(), Screens.idleUntil(() -> Screens.texts(net).contains("1.1 Tags and elements"), 15000));
        Activity video = open(net, "1.1 Tags and elements");
        assertEquals(NetVideoPlayActivity.class, video.getClass());
        assertTrue(Screens.texts(video).toString(), Screens.texts(video).contains("Tags and elements"));
        Activity material = open(net, "1.2 Cheat sheet");
        assertEquals(MaterialOnlineActivity.class, material.getClass());
        assertTrue(Screens.texts(material).toString(), Screens.texts(material).contains("HTML cheat sheet"));
    }
}
