/*
 * Robolectric tests that drive the app's third-party sign-in and share entries and check the
 * answer each gives when the partner app is absent. A stub server is started once before the
 * class's tests and stopped after them, so all three tests share it. Each test taps an entry and
 * lets the main looper run for a fixed time. It then reads the latest toast through toast() and
 * asserts that the current screen keeps running and, for sign-in, that no further screen opens.
 */
package elearning.qsxt.common.login.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import elearning.qsxt.discover.activity.DiscoverVideoDetailActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign-in and sharing through WeChat and QQ, neither of which is installed here. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyJobTest {
    /**
     * Runs once before any test of the class, so every test here signs in or loads pages against
     * this one server.
     */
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
        // Null when no toast has been shown yet, so an assertEquals against an expected string
        // then fails instead of throwing.
        if (toast == null) {
            return null;
        }
        // A toast with no custom view is a plain text toast, whose text the shadow keeps;
        // otherwise the text lives in the custom layout's TextView, found by its id.
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(com.obrario.libcommon.R.id.toast_text_view)).getText().toString();
    }

    @Test
    public void weChatSignInAnswersNotInstalledAndTheLoginScreenStays() {
        Activity login = LoginJobTest.loginScreen();
        Screens.tap(login.findViewById(R.id.login_weixin));
        // The condition never holds, so this lets the app run for the full 500 ms before the toast
        // is read.
        Screens.idleUntil(() -> false, 500);
        assertEquals(login.getString(R.string.no_wechat_app), toast());
        assertFalse(login.isFinishing());
        // Null here means no screen was started within 500 ms, so the sign-in did not move on.
        assertNull(Screens.next(500));
    }

    @Test
    public void qqSignInCancelledIsHandledAndTheLoginScreenStays() {
        Activity login = LoginJobTest.loginScreen();
        Screens.tap(login.findViewById(R.id.login_qq));
        Screens.idleUntil(() -> false, 500);
        assertEquals(login.getString(R.string.cancel_third_party_login), toast());
        assertFalse(login.isFinishing());
        assertNull(Screens.next(500));
    }

    @Test
    public void sharingAVideoToWeChatAnswersNotInstalled() {
        Login.signIn("13800000001", "Study2024");
        Activity main = Screens.next(15000);
        assertNotNull("not signed in", main);
        // the first load opens the course tab of a user with classes; discover is tapped after it
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.iconContainer) != null && main.findViewById(R.id.iconContainer).isShown(), 15000));
        Screens.tap(main.findViewById(R.id.tab_discovery));
        assertTrue(Screens.idleUntil(() -> Screens.onShownPage(main.getWindow().getDecorView(), "Variables and Types in Python") != null, 15000));
        View row = Screens.onShownPage(main.getWindow().getDecorView(), "Variables and Types in Python");
        // The title text itself may not take taps; climbing the parents reaches the list row that
        // does.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        Screens.tap(row);
        FragmentActivity video = (FragmentActivity) Screens.next(5000);
        assertEquals(DiscoverVideoDetailActivity.class, video.getClass());
        Screens.idleUntil(() -> false, 2000);
        // the first visit's guide lies over the page until tapped; the title bar with its share
        // button shows once the page is scrolled from the video
        Screens.tap(video.findViewById(R.id.guide_anchor_view));
        Screens.swipe(video.findViewById(R.id.scroll_content), 0, -150);
        Screens.tap(video.findViewById(R.id.share_icon));
        // the share dialog (beside the player's mobile-network notice)
        View[] weChat = new View[1];
        assertTrue(Screens.idleUntil(() -> {
            for (Fragment f : video.getSupportFragmentManager().getFragments()) {
                // Only a dialog fragment whose view holds the WeChat tab counts, which passes over
                // the player's notice dialog. The search repeats on every poll until one is found.
                if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(R.id.tab_weixin) != null) {
                    weChat[0] = f.getView().findViewById(R.id.tab_weixin);
                }
            }
            return weChat[0] != null;
        }, 15000));
        Screens.tap(weChat[0]);
        Screens.idleUntil(() -> false, 500);
        assertEquals(video.getString(R.string.no_wechat_app), toast());
        assertFalse(video.isFinishing());
    }
}
