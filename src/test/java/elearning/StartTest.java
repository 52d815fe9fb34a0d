package elearning;

import android.app.Activity;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import elearning.disposable.MainActivity;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.discover.activity.DiscoverActivity;
import elearning.qsxt.discover.custom.activity.CustomHomepageActivity;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app from its start: the launcher's routing, and signing in through the login screen. The
 * app's singletons outlive a test, so the tests run in name order, signed in last.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Shows the app's launcher entry, its windows in touch mode as a phone's are. */
    public static Activity showLauncher() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Screens.show(launcher);
    }

    /** Starts the app from its launcher entry: the screen that the launcher opens. */
    public static Activity launch() {
        showLauncher();
        return Screens.next(15000);
    }

    @Test
    public void anonymousLaunchShowsTheServersCategories() {
        Activity home = launch();
        assertNotNull("the launcher opened nothing", home);
        assertTrue(home.getClass().getName(), home instanceof DiscoverActivity || home instanceof CustomHomepageActivity);
        assertTrue(Screens.idleUntil(() -> Screens.texts(home).contains("Computer Science"), 15000));
    }

    @Test
    public void signingInOpensTheMainScreenWithItsTabs() {
        Activity login = Login.signIn("13800000001", "Study2024");
        Activity main = Screens.next(15000);
        assertNotNull("login opened nothing: " + ShadowToast.getTextOfLatestToast() + " " + Screens.texts(login), main);
        assertEquals(MainActivity.class, main.getClass());
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.size() >= 3);
        // the session is kept: the next start goes straight to the main screen
        assertEquals(MainActivity.class, launch().getClass());
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheLoginScreenStays() {
        Activity login = Login.signIn("13800000001", "wrong-password");
        Screens.idleUntil(() -> false, 3000);
        assertNull(Screens.next(1000));
        assertTrue(login instanceof LoginActivity);
        assertTrue(!login.isFinishing());
    }
}
