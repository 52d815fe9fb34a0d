package elearning;

import android.app.Activity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from its launcher activity under Robolectric, against the server stand-in, and
 * prints for each screen it reaches the activity and the texts its visible views show. Not a test:
 * `mvn -q test -Dtest=AppRun -Dtest.redirect=false` (README); -Drun.account and -Drun.password
 * sign in through the login screen first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void run() {
        String account = System.getProperty("run.account");
        if (account != null) {
            print(Login.signIn(account, System.getProperty("run.password", "")));
            // the screens that signing in opened are dropped: the run starts again from the launcher
            Screens.idleUntil(() -> false, 5000);
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            }
        }
        Activity screen = StartTest.showLauncher();
        for (int hop = 0; screen != null && hop < 5; hop++) {
            Screens.idleUntil(() -> false, 3000);
            print(screen);
            screen = Screens.next(2000);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        for (String text : Screens.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
