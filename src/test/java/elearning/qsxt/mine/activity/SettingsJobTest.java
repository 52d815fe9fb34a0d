package elearning.qsxt.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import elearning.disposable.MainActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings jobs: about, checking for an app update. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once before any test and is shared by both tests.
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** The settings screen as the Mine tab opens it. */
    static Activity settings() {
        Login.signIn("13800000001", "Study2024");
        Activity main = Screens.next(15000);
        // When sign-in lands on anything but the main screen, the latest toast text becomes the
        // failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), main instanceof MainActivity);
        // The settings screen is started directly from the main activity instead of by tapping
        // through to it.
        return Screens.show(new Intent(main, SettingsActivity.class));
    }

    @Test
    public void aboutShowsTheVersionAndThisYearsCopyright() throws Exception {
        Activity settings = settings();
        Screens.tap(settings.findViewById(R.id.about_container));
        Activity about = Screens.next(5000);
        assertTrue(String.valueOf(about), about instanceof AboutActivity);
        // the manifest's versionName
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.versionTxt)).getText().toString());
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertTrue(((TextView) about.findViewById(R.id.copyright_tv)).getText().toString().contains(year));
        // the user agreement is the stand-in's page (url.web)
        Screens.tapLink(about.findViewById(R.id.agreement_policy), "《用户协议》");
        Activity page = Screens.next(5000);
        assertTrue(String.valueOf(page), page instanceof WebUrlOrDataActivity);
        // The expected URL is the configured url.web base with /yhxy.html appended; the web view's
        // shadow reports the last URL it was asked to load.
        assertEquals(AppConfig.getEnvProperties().get("url.web") + "/yhxy.html", shadowOf(((WebUrlOrDataActivity) page).webview).getLastLoadedUrl());
    }

    @Test
    public void checkingForUpdatesFindsAPublishedRelease() {
        // The release, numbered 99999, is published before the screen opens, so the screen's check
        // finds it.
        StubServer.publishRelease(99999, "Faster downloads", false);
        Activity settings = settings();
        TextView version = settings.findViewById(R.id.version_hint);
        // The expected hint is read from the app's resources by its numeric id.
        String newVersion = settings.getString(2131755705);
        // If the check made as the screen opened has already set the hint, no tap is needed;
        // otherwise the hint is tapped.
        if (!newVersion.equals(version.getText().toString())) {
            Screens.tap(version);
        }
        // The hint's current text becomes the failure message if it never matches within 10000 ms.
        assertTrue(version.getText().toString(), Screens.idleUntil(() -> newVersion.equals(version.getText().toString()), 10000));
    }
}
