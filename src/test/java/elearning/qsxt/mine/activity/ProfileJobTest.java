package elearning.qsxt.mine.activity;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import elearning.disposable.MainActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Renaming on the profile: a school's student keeps the name that the school gave (the
 * profile shows no edit button), so a user with no school renames. The app's clients are built
 * once a run, with the first account's session, so this account has a class of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void profileShowsTheUserAndRenamesIt() {
        Login.signIn("13800000003", "Guest2024");
        Activity main = MineAccountJobTest.nextOf(MainActivity.class, 15000);
        assertTrue(ShadowToast.getTextOfLatestToast(), main instanceof MainActivity);
        Activity info = MineAccountJobTest.profile(main, "13800000003");
        assertEquals("男", ((TextView) info.findViewById(R.id.tv_gender)).getText().toString());
        Screens.tap(info.findViewById(R.id.btn_edit));
        EditText name = info.findViewById(R.id.et_name);
        name.setText("Robin Renamed");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Screens.idleUntil(() -> false, 1500);
        // a new profile screen reads the name back from the server
        Activity again = MineAccountJobTest.profile(info, "13800000003");
        assertTrue(Screens.texts(again).toString(), Screens.texts(again).contains("Robin Renamed")
                || "Robin Renamed".equals(((EditText) again.findViewById(R.id.et_name)).getText().toString()));
    }
}
