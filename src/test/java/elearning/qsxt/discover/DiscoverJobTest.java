package elearning.qsxt.discover;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obrario.libplayer.views.IjkVideoView;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.net.Uri;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import elearning.Screens;
import elearning.StartTest;
import elearning.qsxt.common.IdsJobTest;
import com.artifex.mupdflib.MuPDFActivity;

import elearning.qsxt.course.boutique.qsdx.activity.CommerceJobTest;
import elearning.qsxt.course.boutique.qsdx.activity.MaterialOnlineActivity;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.discover.activity.DiscoverAllCategoryActivity;
import elearning.qsxt.discover.activity.DiscoverMaterialActivity;
import elearning.qsxt.discover.activity.DiscoverActivity;
import elearning.qsxt.discover.activity.DiscoverVideoDetailActivity;
import elearning.qsxt.discover.custom.activity.CustomHomepageActivity;
import elearning.qsxt.discover.custom.activity.SelectCategoryActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discover home as a new user meets it from the app's start (anonymous): the first-start
 * dialogs, the home blocks, and the content a tap on a home item opens. Name order: the first
 * start comes first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DiscoverJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Waits for the app to start this screen (passing over others it starts meanwhile) and shows it. */
    static Intent started(Class<? extends Activity> screen, long timeoutMs) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        StringBuilder others = new StringBuilder();
        Screens.idleUntil(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
                others.append(next).append(' ');
            }
            return false;
        }, timeoutMs);
        assertNotNull(screen.getSimpleName() + " not started; started: " + others, found[0]);
        return found[0];
    }

    /** Shows the screen the app starts next of this class. */
    static Activity next(Class<? extends Activity> screen, long timeoutMs) {
        return Screens.show(started(screen, timeoutMs));
    }

    static View find(Activity activity, String text) {
        return Screens.find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text as a user would: the view, or the row or button around it, that takes taps. */
    static void tap(View view) {
        assertNotNull("nothing to tap", view);
        Screens.tap(view);
    }

    /** The dialog the activity shows now, or null. */
    public static DialogFragment dialog(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    static View inDialog(FragmentActivity activity, String text) {
        DialogFragment dialog = dialog(activity);
        return dialog == null ? null : Screens.find(dialog.getDialog().getWindow().getDecorView(), text);
    }

    /** Taps a text in the dialog shown now, once it shows. */
    static void tapInDialog(FragmentActivity activity, String text) {
        assertTrue(text, Screens.idleUntil(() -> inDialog(activity, text) != null, 5000));
        tap(inDialog(activity, text));
        Screens.idleUntil(() -> false, 300);
    }

    /** From the start to the discover home: accepts the first-start dialogs and picks a category. */
    static Activity home() {
        Activity first = StartTest.launch();
        assertNotNull(first);
        if (first instanceof CustomHomepageActivity) {
            FragmentActivity custom = (FragmentActivity) first;
            tapInDialog(custom, "同意");
            tapInDialog(custom, "我知道了");
            assertTrue(Screens.idleUntil(() -> find(custom, "选择") != null, 10000));
            tap(find(custom, "选择"));
            first = next(DiscoverActivity.class, 5000);
        }
        assertTrue(String.valueOf(first), first instanceof DiscoverActivity);
        return first;
    }

    /** On the home, taps the item showing this text and returns the screen it opens. */
    static Activity openFromHome(String text, Class<? extends Activity> screen) {
        Activity home = home();
        View decor = home.getWindow().getDecorView();
        assertTrue(Screens.texts(home).toString(), Screens.idleUntil(() -> Screens.onShownPage(decor, text) != null, 15000));
        tap(Screens.onShownPage(decor, text));
        return next(screen, 5000);
    }

    @Test
    public void a_acceptingThePolicyAndThePermissionIntroFreesTheFirstScreen() throws Exception {
        FragmentActivity first = (FragmentActivity) StartTest.launch();
        assertTrue(first instanceof CustomHomepageActivity);
        // each link of the policy opens its own page under its own title
        IdsJobTest.opensItsPage(first, "《隐私政策》", "隐私政策", "/app_yszc.html");
        IdsJobTest.opensItsPage(first, "《用户协议》", "用户协议", "/app_yhxy.html");
        tapInDialog(first, "同意");
        // the permission intro follows; its button closes it
        assertTrue(Screens.idleUntil(() -> inDialog(first, "电话") != null, 5000));
        // its first page reads top to bottom: each icon, its title, then its description
        Screens.frames(first, 100);
        View intro = dialog(first).getDialog().getWindow().getDecorView();
        View page = (View) Screens.onShownPage(intro, "电话").getParent();
        IdsJobTest.readTopDown(page.findViewById(edu.zalteno.qsxt.R.id.icon_1), Screens.onShownPage(intro, "电话"),
                Screens.onShownPage(intro, "用于识别设备，保障账号安全"), page.findViewById(edu.zalteno.qsxt.R.id.icon_2),
                Screens.onShownPage(intro, "存储"), Screens.onShownPage(intro, "用于缓存课程视频和资料"));
        tapInDialog(first, "我知道了");
        assertNull(dialog(first));
        tap(find(first, "选择"));
        FragmentActivity home = (FragmentActivity) next(DiscoverActivity.class, 5000);
        assertTrue(Screens.idleUntil(() -> find(home, "Web Development Basics") != null, 15000));
        assertNull("the intro came back", dialog(home));
    }

    @Test
    public void b_theHomeShowsTheServersBlocks() {
        Activity home = home();
        assertTrue(Screens.texts(home).toString(), Screens.idleUntil(() -> find(home, "Live Q&A: Introduction to Programming") != null, 15000));
        java.util.List<String> texts = Screens.texts(home);
        // banner, nav icons, hot words, course list, video block, practice, open classes, tabs
        for (String shown : new String[]{"Courses", "Materials", "Popular searches", "3.Databases", "Web Development Basics", "Recommended videos",
                "Variables and Types in Python", "Practice", "For you", "Computer Science"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
    }

    @Test
    public void c_aCategoryChosenAmongAllCategoriesOpensItsTab() {
        Activity home = home();
        assertTrue(Screens.idleUntil(() -> find(home, "More") != null, 15000));
        // the home shows the first four categories and "more"; the fifth sits behind it
        assertNull(find(home, "Languages"));
        tap(find(home, "More"));
        Activity all = next(DiscoverAllCategoryActivity.class, 5000);
        assertTrue(Screens.idleUntil(() -> find(all, "Languages") != null, 5000));
        View languages = find(all, "Languages");
        Screens.touch(languages);
        assertTrue(all.isFinishing());
        // back on the home, the Languages tab is among the tabs and shows its content
        assertTrue(Screens.texts(home).toString(), Screens.idleUntil(
                () -> find(home, "Languages") != null && find(home, "How to Plan Your Study Week") != null, 15000));
        // "Study lists" among all categories leads back to the tab that lists them
        tap(find(home, "More"));
        Activity again = next(DiscoverAllCategoryActivity.class, 5000);
        assertTrue(Screens.idleUntil(() -> find(again, "Study lists") != null, 5000));
        Screens.touch(find(again, "Study lists"));
        assertTrue(again.isFinishing());
        Screens.frames(home, 1000); // the pager scrolls to the tab
        assertTrue(Screens.texts(home).toString(), Screens.idleUntil(() -> {
            View list = find(home, "Starter pack: programming");
            View page = list;
            while (page != null && !(page.getParent() instanceof androidx.viewpager.widget.ViewPager)) {
                page = page.getParent() instanceof View ? (View) page.getParent() : null;
            }
            // the tab's page is the one the pager shows
            return page != null && page.getLeft() == ((View) page.getParent()).getScrollX();
        }, 15000));
        // the tabs are edited: Languages is taken off them and the change saved
        tap(find(home, "栏目"));
        Intent editing = started(SelectCategoryActivity.class, 5000);
        Activity edit = Screens.show(editing);
        tap(Screens.find(Screens.listRow(edit.getWindow().getDecorView(), "Languages"), "移除"));
        tap(edit.findViewById(edu.zalteno.qsxt.R.id.saveCategoryBtn));
        assertTrue(edit.isFinishing());
        shadowOf(home).receiveResult(editing, shadowOf(edit).getResultCode(), null);
        assertTrue(Screens.texts(home).toString(), Screens.idleUntil(() -> find(home, "Languages") == null, 5000));
    }

    @Test
    public void d_aPaperOnTheHomeOpensItsDetail() {
        Activity detail = openFromHome("Python Basics Practice Paper", DetailPageActivity.class);
        assertTrue(Screens.texts(detail).toString(), Screens.idleUntil(
                () -> find(detail, "Three questions on variables, types and built-ins.") != null, 15000));
        assertNotNull(find(detail, "开始答题"));
        // below it the recommendations, the other paper among them; the rows' covers load last
        View more = detail.findViewById(edu.zalteno.qsxt.R.id.recommend_frame);
        assertTrue(Screens.texts(detail).toString(), Screens.idleUntil(
                () -> Screens.find(more, "English Grammar Check") != null && imagesLoaded(more), 15000));
        // the title bar's back icon closes the page
        tap(detail.findViewById(edu.zalteno.qsxt.R.id.title_bar_left_icon));
        assertTrue(detail.isFinishing());
    }

    /** Whether each image shown in the view has its picture. */
    static boolean imagesLoaded(View view) {
        if (view instanceof ImageView) {
            return !view.isShown() || ((ImageView) view).getDrawable() != null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!imagesLoaded(((ViewGroup) view).getChildAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void e_aVideoOnTheHomePlaysInThePlayer() {
        String url = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/media/v-101.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url), null),
                new ShadowMediaPlayer.MediaInfo(600000, 100));
        FragmentActivity video = (FragmentActivity) openFromHome("Variables and Types in Python", DiscoverVideoDetailActivity.class);
        assertTrue(Screens.idleUntil(() -> find(video, "时长 10:00") != null, 15000));
        tapInDialog(video, "继续播放");
        IjkVideoView player = video.findViewById(edu.zalteno.qsxt.R.id.video_view);
        assertTrue(Screens.idleUntil(player::isPlaying, 10000));
        assertEquals(600000, player.getDuration());
        // the trial ends after about three minutes: the player stops and offers the purchase
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        assertTrue(!player.isPlaying());
        assertNotNull(find(video, "购买后可观看完整视频"));
        tap(find(video, "立即购买"));
        // the video's campaign, the school's programming course, opens on its introduction with its offer's price
        Activity intro = next(elearning.qsxt.discover.activity.DiscoverIntroductionActivity.class, 15000);
        assertTrue(Screens.texts(intro).toString(), Screens.idleUntil(() -> Screens.texts(intro).contains("¥19.90 起"), 10000));
    }

    /**
     * On Wi-Fi (no data-cost question), the home's video takes this long to prepare and shows its
     * first frame (the player's rendering start) half a second into playback.
     */
    static void videoOnWifi(int preparingMs) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String url = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/media/v-101.mp4";
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600000, preparingMs);
        info.scheduleInfoAtOffset(500, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url), null), info);
    }

    @Test
    public void e_aVideoPlaysOnPastItsFirstFrame() {
        videoOnWifi(100);
        Activity video = openFromHome("Variables and Types in Python", DiscoverVideoDetailActivity.class);
        assertTrue(Screens.idleUntil(() -> video.findViewById(edu.zalteno.qsxt.R.id.video_view) != null && ((IjkVideoView)
                video.findViewById(edu.zalteno.qsxt.R.id.video_view)).getCurrentState() != IjkVideoView.STATE_IDLE, 15000));
        IjkVideoView player = video.findViewById(edu.zalteno.qsxt.R.id.video_view);
        Screens.frames(video, 1500);
        assertTrue(player.isPlaying());
    }

    @Test
    public void e_aVideoLeftBeforeItsFirstFrameDoesNotPlayBehind() {
        videoOnWifi(2000);
        Activity home = home();
        View decor = home.getWindow().getDecorView();
        assertTrue(Screens.idleUntil(() -> Screens.onShownPage(decor, "Variables and Types in Python") != null, 15000));
        tap(Screens.onShownPage(decor, "Variables and Types in Python"));
        ActivityController<DiscoverVideoDetailActivity> screen = Robolectric.buildActivity(DiscoverVideoDetailActivity.class,
                started(DiscoverVideoDetailActivity.class, 5000)).setup();
        Activity video = screen.get();
        assertTrue(Screens.idleUntil(() -> video.findViewById(edu.zalteno.qsxt.R.id.video_view) != null && ((IjkVideoView)
                video.findViewById(edu.zalteno.qsxt.R.id.video_view)).getCurrentState() == IjkVideoView.STATE_PREPARING, 15000));
        IjkVideoView player = video.findViewById(edu.zalteno.qsxt.R.id.video_view);
        // the user leaves with the home key while the video still loads
        screen.pause().stop();
        Screens.frames(screen.get(), 3000);
        assertTrue(!player.isPlaying());
        // back in the app, it plays on
        screen.restart().resume();
        Screens.frames(screen.get(), 500);
        assertTrue(player.isPlaying());
    }

    @Test
    public void f_aMaterialsChapterFileIsDownloadedAndOpensInThePdfViewer() {
        // the user allows storage when the system asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity material = openFromHome("Database Design Handbook", DiscoverMaterialActivity.class);
        assertTrue(Screens.texts(material).toString(), Screens.idleUntil(
                () -> find(material, "Part 2: Normalising") != null, 15000));
        // a part of the contents opens to its chapters' files
        assertNull(find(material, "Chapter 2: Normal forms"));
        tap(find(material, "Part 2: Normalising"));
        assertTrue(Screens.texts(material).toString(), Screens.idleUntil(
                () -> find(material, "Chapter 2: Normal forms") != null, 5000));
        tap(find(material, "Chapter 2: Normal forms"));
        // the host's network is mobile data: the file opens, with a tip on what that costs
        assertTrue(CommerceJobTest.toasted("当前为移动网络，将消耗流量"));
        next(MaterialOnlineActivity.class, 5000);
        Activity viewer = next(MuPDFActivity.class, 20000);
        assertTrue(Screens.texts(viewer).toString(), Screens.texts(viewer).get(0).contains("共 "));
    }

    /** The banner's page at rest on the screen (shown whole), or -1 while it slides. */
    static int pageAtRest(androidx.recyclerview.widget.RecyclerView pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page.getLeft() == 0 && page.getRight() == pages.getWidth()) {
                return pages.getChildAdapterPosition(page);
            }
        }
        return -1;
    }

    /** Lets the clock run (3.5 s at most) until the banner comes to rest on this page. */
    static boolean turnsTo(Activity home, androidx.recyclerview.widget.RecyclerView pages, int page) {
        for (int ms = 0; ms < 3500 && pageAtRest(pages) != page; ms += 100) {
            Screens.frames(home, 100);
        }
        return pageAtRest(pages) == page;
    }

    @Test
    public void g_theBannerTurnsByItselfAndASwipedToPageOpens() {
        Activity home = home();
        ViewGroup banner = (ViewGroup) ((ViewGroup) home.findViewById(edu.zalteno.qsxt.R.id.flat_container)).getChildAt(0);
        androidx.recyclerview.widget.RecyclerView pages = (androidx.recyclerview.widget.RecyclerView) banner.getChildAt(0);
        assertTrue(Screens.idleUntil(() -> pageAtRest(pages) == 0, 15000));
        // the first start's guide lies over the home until tapped away
        tap(home.findViewById(edu.zalteno.qsxt.R.id.triangle_view));
        // the banner turns by itself a page each 3 s (the Swipe's autoplay); a swipe moves it a page either way
        assertTrue(turnsTo(home, pages, 1));
        Screens.swipe(pages, -pages.getWidth() / 2, 0);
        assertEquals(2, pageAtRest(pages));
        // the page the swipe came to rest on stays nearly the full 3 s (the swipe took 1 s of it) before autoplay turns it
        Screens.frames(home, 1900);
        assertEquals(2, pageAtRest(pages));
        assertTrue(turnsTo(home, pages, 3));
        Screens.swipe(pages, pages.getWidth() / 2, 0);
        assertEquals(2, pageAtRest(pages));
        // a tap on the page at rest opens its own screen: the video of page 2
        tap(pages.findViewHolderForAdapterPosition(2).itemView);
        Activity video = next(DiscoverVideoDetailActivity.class, 5000);
        assertTrue(Screens.idleUntil(() -> find(video, "Variables and Types in Python") != null, 15000));
    }
}
