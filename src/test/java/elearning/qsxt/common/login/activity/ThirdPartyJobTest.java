package elearning.qsxt.common.login.activity;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import edu.zalteno.qsxt.R;
import elearning.Screens;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Sign-in and sharing through WeChat and QQ, neither of which is installed here. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** The text of the latest toast (the app's toasts are custom views). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(com.obrario.libcommon.R.id.toast_text_view)).getText().toString();
    }

    @Test
    public void weChatSignInAnswersNotInstalledAndTheLoginScreenStays() {
        Activity login = LoginJobTest.loginScreen();
        login.findViewById(R.id.login_weixin).performClick();
        Screens.idleUntil(() -> false, 500);
        assertEquals(login.getString(R.string.no_wechat_app), toast());
        assertFalse(login.isFinishing());
        assertNull(Screens.next(500));
    }

    @Test
    public void qqSignInCancelledIsHandledAndTheLoginScreenStays() {
        Activity login = LoginJobTest.loginScreen();
        login.findViewById(R.id.login_qq).performClick();
        Screens.idleUntil(() -> false, 500);
        assertEquals(login.getString(R.string.cancel_third_party_login), toast());
        assertFalse(login.isFinishing());
        assertNull(Screens.next(500));
    }
}
