package elearning.qsxt.discover;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libplayer.views.IjkVideoView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;

import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import elearning.disposable.MainActivity;
import elearning.qsxt.common.EvaluationHelper;
import elearning.qsxt.course.boutique.qsdx.activity.QSDXTestSelectActivity;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.discover.activity.DiscoverVideoDetailActivity;
import elearning.qsxt.mine.activity.LeaveMessageActivity;
import elearning.qsxt.utils.cache.GlobalCache;
import server.StubServer;

import static elearning.qsxt.discover.DiscoverJobTest.find;
import static elearning.qsxt.discover.DiscoverJobTest.started;
import static elearning.qsxt.discover.DiscoverJobTest.tap;
import static elearning.qsxt.discover.DiscoverJobTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discover jobs of a signed-in user on the main screen. The app's singletons outlive a test,
 * so the tests run in name order.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DiscoverSignedInJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** The dialog showing this view that the activity shows now (earlier tests' screens may show theirs), or null. */
    public static Dialog shownOn(Activity activity, int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity && dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The app's process as the system reports it: in front, or left for the home screen. */
    static void inForeground(boolean foreground) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void b_aGuestWhoWatchedAVideoToTheEndIsAskedToRateTheApp() throws Exception {
        // three earlier days of use, kept on the device as the app keeps them (one record a day)
        long day = 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        GlobalCache.setString("recordForEvaluation", "[{\"timestamp\":" + (now - 3 * day) + "},{\"timestamp\":"
                + (now - 2 * day) + "},{\"timestamp\":" + (now - day) + "}]");
        // the app reads them as its process starts (CApplication.onCreate); this process started
        // before they were written, so it reads them again as a new process would
        Method loadRecords = EvaluationHelper.class.getDeclaredMethod("loadRecords");
        loadRecords.setAccessible(true);
        loadRecords.invoke(null);
        String url = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/media/v-103.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url), null),
                new ShadowMediaPlayer.MediaInfo(90000, 100));
        // a signed-in user without a school
        Login.signIn("13800000003", "Guest2024");
        Activity main = Screens.show(started(MainActivity.class, 15000));
        // once the main screen has loaded the user's classes and shown its tab, the user goes to
        // the discover tab
        assertTrue(Screens.idleUntil(() -> shownOn(main, R.id.iv_loading) == null, 15000));
        Screens.tap(main.findViewById(R.id.tab_discovery));
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> find(main, "Python in Ninety Seconds") != null, 15000));
        tap(find(main, "Python in Ninety Seconds"));
        FragmentActivity video = (FragmentActivity) Screens.show(started(DiscoverVideoDetailActivity.class, 5000));
        tapInDialog(video, "继续播放");
        IjkVideoView player = video.findViewById(R.id.video_view);
        assertTrue(Screens.idleUntil(player::isPlaying, 10000));
        // the ninety seconds of the video
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        Dialog rating = shownOn(video, R.id.rate_button);
        assertNotNull(rating);
        View window = rating.getWindow().getDecorView();
        assertNotNull(Screens.find(window, "喜欢这款应用吗？"));
        assertNotNull(Screens.find(window, "去评分"));
        tap(Screens.find(window, "我要吐槽"));
        assertTrue(!rating.isShowing());
        started(LeaveMessageActivity.class, 5000);
    }

    @Test
    public void a_theLastStudyIsOfferedOnTheMainScreenAndReopened() {
        Login.signIn("13800000001", "Study2024");
        Activity main = Screens.show(started(MainActivity.class, 15000));
        View frame = main.findViewById(R.id.quick_study_entrance_frame);
        TextView title = main.findViewById(R.id.quick_study_resource_title);
        // the user's latest record on the server: the article a-201
        assertTrue(Screens.idleUntil(() -> title.getText().toString().equals("How to Plan Your Study Week"), 15000));
        assertEquals(View.VISIBLE, frame.getVisibility());
        // the first tap slides the entrance open, the second opens the content
        View entrance = main.findViewById(R.id.quick_study_entrance_container);
        Screens.tap(entrance);
        Screens.idleUntil(() -> false, 500);
        Screens.tap(entrance);
        Activity detail = Screens.show(started(DetailPageActivity.class, 5000));
        assertTrue(Screens.texts(detail).toString(), Screens.idleUntil(
                () -> find(detail, "How to Plan Your Study Week") != null, 15000));
    }

    @Test
    public void c_theHomeAdvertisementOpensItsCampaignsPlacementTest() {
        Login.signIn("13800000001", "Study2024");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                started(MainActivity.class, 15000)).setup();
        Screens.idleUntil(() -> false, 2000);
        // the user leaves the app and comes back: the app's first wake-up checks for updates, then
        // shows the main screen's advertisement
        inForeground(false);
        main.pause().stop();
        inForeground(true);
        main.restart().start().resume();
        assertTrue(Screens.idleUntil(() -> shownOn(main.get(), R.id.advertisement_image_view) != null, 15000));
        Dialog ad = shownOn(main.get(), R.id.advertisement_image_view);
        Screens.tap(ad.findViewById(R.id.advertisement_image_view));
        assertTrue(!ad.isShowing());
        Activity placement = Screens.show(started(QSDXTestSelectActivity.class, 15000));
        // camp-1's quiz list from the server
        assertTrue(Screens.texts(placement).toString(), Screens.idleUntil(
                () -> find(placement, "English Placement Test") != null, 10000));
    }
}
