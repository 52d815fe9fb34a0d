package elearning.qsxt.discover;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import elearning.disposable.MainActivity;
import elearning.qsxt.course.boutique.qsdx.activity.QSDXTestSelectActivity;
import server.StubServer;

import static elearning.qsxt.discover.DiscoverJobTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover jobs of a signed-in user on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverSignedInJobTest {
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
        Screens.idleUntil(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, timeoutMs);
        assertNotNull(screen.getSimpleName() + " not started", found[0]);
        return found[0];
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
    public void theHomeAdvertisementOpensItsCampaignsPlacementTest() {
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
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.advertisement_image_view) != null, 15000));
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.findViewById(R.id.advertisement_image_view).performClick();
        assertTrue(!ad.isShowing());
        Activity placement = Screens.show(started(QSDXTestSelectActivity.class, 15000));
        // camp-1's quiz list from the server
        assertTrue(Screens.texts(placement).toString(), Screens.idleUntil(
                () -> find(placement, "English Placement Test") != null, 10000));
    }
}
