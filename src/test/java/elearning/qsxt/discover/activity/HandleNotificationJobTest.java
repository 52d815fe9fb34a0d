/*
 * Signs in against a stub server, then hands HandleNotificationActivity a notification link, as a
 * tapped push would. The test checks that the link is passed on to MessageDetailActivity, that the
 * handler finishes itself, and that the detail screen then shows the message body.
 */
package elearning.qsxt.discover.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import elearning.Login;
import elearning.Screens;
import elearning.qsxt.course.coursecommon.activity.MessageDetailActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Tapping a pushed notification: the push's link opens HandleNotificationActivity, which routes it. */
@RunWith(RobolectricTestRunner.class)
public class HandleNotificationJobTest {
    /**
     * One stub server serves every test in the class. It is started once before them and stopped
     * once after them.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aTappedMessagePushOpensTheMessage() {
        Login.signIn("13800000001", "Study2024");
        // The assertion message carries the latest toast text, so a failed sign-in reports what
        // the app showed.
        assertNotNull("not signed in: " + ShadowToast.getTextOfLatestToast(), Screens.next(15000));
        // The link names notification 2 of type 0 with the URL-encoded content "Term 1 exams". The
        // body text the test waits for is not part of this link.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), HandleNotificationActivity.class)
                .setData(Uri.parse("qsxt://notification?notificationId=2&notificationType=0&content=Term%201%20exams"));
        Activity handler = Screens.show(push);
        Activity detail = Screens.next(5000);
        assertNotNull(detail);
        assertEquals(MessageDetailActivity.class, detail.getClass());
        // The handler only routes the link, so it must already be finishing once the detail screen
        // is up.
        assertTrue(handler.isFinishing());
        assertTrue(Screens.texts(detail).toString(), Screens.idleUntil(
                () -> Screens.texts(detail).contains("The Term 1 exam timetable is now available."), 15000));
    }
}
