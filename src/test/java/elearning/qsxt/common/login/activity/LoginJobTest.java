/*
 * Tests the login screen's jobs against StubServer, which is started once per class and stopped
 * after all tests. loginScreen runs the app's launcher start first, then shows LoginActivity
 * directly. The SMS test taps the captcha tab and enters a phone number. It records the outbox
 * before requesting a code, waits for a new code to arrive, then types it and signs in. The
 * password test signs in through Login and checks that the login screen finishes behind the main
 * screen.
 */
package elearning.qsxt.common.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import elearning.StartTest;
import elearning.disposable.MainActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Login screen jobs besides the password: SMS code login. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    static Activity loginScreen() {
        // Runs the normal start-up routing before the login screen is shown over it.
        StartTest.launch();
        return Screens.show(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    @Test
    public void smsCodeLoginOpensTheMainScreen() {
        Activity login = loginScreen();
        Screens.tap(login.findViewById(R.id.login_captcha_tab));
        Screens.idleUntil(() -> true, 0);
        String phone = "13800000001";
        ((TextView) login.findViewById(R.id.login_phone_input)).setText(phone);
        // Kept so that a code left in the outbox from an earlier request is not taken as the new
        // one; it may be null when no code was sent yet.
        String earlier = StubServer.outbox(phone);
        Screens.tap(login.findViewById(R.id.login_get_captcha));
        // On failure, the latest toast text is reported, for example a server error shown by the
        // app.
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.idleUntil(
                () -> StubServer.outbox(phone) != null && !StubServer.outbox(phone).equals(earlier), 10000));
        // Waits a fixed second after the code arrives, so the app can take the code's session from
        // the server's answer before login is tapped.
        Screens.idleUntil(() -> false, 1000); // the app takes the code's session from the answer
        ((TextView) login.findViewById(R.id.login_captcha_input)).setText(StubServer.outbox(phone));
        Screens.tap(login.findViewById(R.id.login_ok));
        Activity main = Screens.next(15000);
        assertNotNull(ShadowToast.getTextOfLatestToast(), main);
        assertEquals(MainActivity.class, main.getClass());
    }

    @Test
    public void passwordLoginLeavesNoLoginScreenBehindTheMainScreen() {
        Activity login = Login.signIn("13800000001", "Study2024");
        Activity main = Screens.next(15000);
        assertNotNull(ShadowToast.getTextOfLatestToast(), main);
        assertEquals(MainActivity.class, main.getClass());
        // isFinishing shows that the login activity ended itself rather than staying in the back
        // stack.
        assertTrue("the login screen stays behind the main screen", login.isFinishing());
    }
}
