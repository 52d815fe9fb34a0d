/*
 * Runs account tasks reached from the Mine tab against the stub server: binding an e-mail, logging
 * out, changing the password, and binding a phone, including one another account already holds.
 * Tests run in name order (b, bb, c, d, e, f) because they share server and user state; d sets the
 * password that e then signs in with. Verification codes are not read from a screen but from the
 * stub server's outbox for the address or number they went to, through codeAfter. nextOf skips
 * screens started along the way, and profile waits until the profile shows the expected phone
 * number.
 */
package elearning.qsxt.mine.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import elearning.disposable.MainActivity;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.common.userverify.activity.QsdxBindPhoneActivity;
import elearning.qsxt.common.userverify.activity.ResetPasswordActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Account jobs from the Mine tab: bind e-mail, log out, change password, bind phone (renaming: ProfileJobTest). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MineAccountJobTest {
    /**
     * Started once for the class, so a password or binding changed by one test is still in place
     * for the tests after it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Signs in the shared account and allows 15 seconds for the main screen, passing over other
     * screens started first; the toast explains a failed sign-in.
     */
    static Activity signedIn(String password) {
        Login.signIn("13800000001", password);
        Activity main = nextOf(MainActivity.class, 15000);
        assertTrue(ShadowToast.getTextOfLatestToast(), main instanceof MainActivity);
        return main;
    }

    /** The profile screen as the Mine tab opens it, once it shows the user's data. */
    static Activity profile(Activity main) {
        // Uses the shared account's number as the sign of a loaded profile.
        return profile(main, "13800000001");
    }

    static Activity profile(Activity main, String phone) {
        // Opens the profile by intent rather than through the tab, then waits until the phone
        // number appears, which shows the user's data has arrived.
        Activity info = Screens.show(new Intent(main, PersonInfoActivity.class));
        assertTrue(Screens.texts(info).toString(),
                Screens.idleUntil(() -> Screens.texts(info).contains(phone), 10000));
        return info;
    }

    /** The next screen of this type the app starts; others started meanwhile (the main screen's push set-up) are passed. */
    static Activity nextOf(Class<? extends Activity> type, long timeoutMs) {
        // One deadline covers every wait, so skipped screens do not stretch the total: with 5000
        // ms and a screen skipped after 2000 ms, the next wait gets about 3000 ms. Math.max keeps
        // the remaining time from going below zero once the deadline has passed.
        long end = System.currentTimeMillis() + timeoutMs;
        Activity next;
        do {
            next = Screens.next(Math.max(0, end - System.currentTimeMillis()));
        } while (next != null && !type.isInstance(next));
        // The result is either a screen of the type or null, the latter once Screens.next returns
        // none.
        return next;
    }

    /**
     * Casting to TextView makes this work for EditText fields and plain text views alike.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * The outbox is read before the action, so a code left for the same recipient by an earlier
     * step is not taken as new; the wait ends only when the outbox entry changes.
     */
    static String codeAfter(Runnable action, String recv) {
        String earlier = StubServer.outbox(recv);
        action.run();
        assertTrue("no code sent to " + recv + ": " + ShadowToast.getTextOfLatestToast(), Screens.idleUntil(
                () -> StubServer.outbox(recv) != null && !StubServer.outbox(recv).equals(earlier), 10000));
        Screens.idleUntil(() -> false, 1000); // the app takes the code's session from the answer
        return StubServer.outbox(recv);
    }

    /**
     * Searches the view tree depth-first for the first TextView whose text equals the string
     * exactly; contentEquals compares against any CharSequence, so styled text matches too. The
     * result is null when nothing matches.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void b_bindAnEmailFromTheProfile() {
        Activity info = profile(signedIn("Study2024"));
        Screens.tap(info.findViewById(R.id.tv_email));
        Activity bind = nextOf(EmailBindActivity.class, 5000);
        assertTrue(String.valueOf(bind), bind instanceof EmailBindActivity);
        String email = "alex.new@example.com";
        type(bind, R.id.email_edittext, email);
        // The countdown view also works as the send-code button; the code is taken from what the
        // server sent to the address.
        String code = codeAfter(() -> Screens.tap(bind.findViewById(R.id.countdown_textview)), email);
        type(bind, R.id.captcha_edittext, code);
        Screens.tap(bind.findViewById(R.id.bind_button));
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.idleUntil(bind::isFinishing, 10000));
        // The bound address has to become the e-mail the UserManager holds.
        assertEquals(email, UserManager.getInstance().getEmail());
    }

    @Test
    public void bb_theAddressTheCodeWentToIsBoundWhenTheFieldIsEditedAfterwards() {
        Activity info = profile(signedIn("Study2024"));
        Screens.tap(info.findViewById(R.id.tv_email));
        Activity bind = nextOf(EmailBindActivity.class, 5000);
        assertTrue(String.valueOf(bind), bind instanceof EmailBindActivity);
        String email = "alex.work@example.com";
        type(bind, R.id.email_edittext, email);
        String code = codeAfter(() -> Screens.tap(bind.findViewById(R.id.countdown_textview)), email);
        // The field is edited after the code has gone out; the test requires that the address the
        // code went to is bound, not the edited one.
        type(bind, R.id.email_edittext, "alex.work@example.co");
        type(bind, R.id.captcha_edittext, code);
        Screens.tap(bind.findViewById(R.id.bind_button));
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.idleUntil(bind::isFinishing, 10000));
        assertEquals(email, UserManager.getInstance().getEmail());
    }

    @Test
    public void c_logOutFromSettingsOpensTheLoginScreen() {
        Activity main = signedIn("Study2024");
        Activity settings = Screens.show(new Intent(main, SettingsActivity.class));
        Screens.tap(settings.findViewById(R.id.logout));
        // Logging out first asks in a dialog, which has to be showing within 5 seconds.
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The confirm entry is found by its text, because the dialog comes from ShadowDialog
        // rather than from a view id.
        Screens.tap(withText(sheet.getWindow().getDecorView(), "退出登录"));
        Activity login = nextOf(LoginActivity.class, 5000);
        assertNotNull(login);
        assertEquals(LoginActivity.class, login.getClass());
        // After logging out, the UserManager holds no user details.
        assertNull(UserManager.getInstance().getUserInfoDetail());
    }

    @Test
    public void d_changePasswordFromTheProfile() {
        Activity info = profile(signedIn("Study2024"));
        Screens.tap(info.findViewById(R.id.tv_reset_password));
        Activity reset = nextOf(ResetPasswordActivity.class, 5000);
        assertTrue(String.valueOf(reset), reset instanceof ResetPasswordActivity);
        // The new password stays in place for every later test, which signs in with it.
        type(reset, R.id.et_old_pwd, "Study2024");
        type(reset, R.id.et_new_pwd, "Changed2025");
        type(reset, R.id.et_repeat_pwd, "Changed2025");
        Screens.tap(reset.findViewById(R.id.tv_confirm));
        // A changed password sends the user back to the login screen within 10 seconds.
        Activity login = nextOf(LoginActivity.class, 10000);
        assertNotNull(ShadowToast.getTextOfLatestToast(), login);
        assertEquals(LoginActivity.class, login.getClass());
        // Signing in with the new password shows the change reached the server.
        signedIn("Changed2025");
    }

    @Test
    public void e_bindAnotherPhoneFromTheProfile() {
        Activity info = profile(signedIn("Changed2025"));
        Screens.tap(info.findViewById(R.id.tv_phone));
        Activity bind = nextOf(QsdxBindPhoneActivity.class, 5000);
        assertTrue(String.valueOf(bind), bind instanceof QsdxBindPhoneActivity);
        String phone = "13900000003";
        // Typing the number makes the app request an image code for it, and codeAfter reads that
        // code from the number's outbox.
        String image = codeAfter(() -> type(bind, R.id.phone_number_edit, phone), phone);
        type(bind, R.id.code_result_edit, image);
        // The SMS code goes to the same number, and codeAfter waits for the outbox to change from
        // the image code.
        String sms = codeAfter(() -> Screens.tap(bind.findViewById(R.id.sms_timer)), phone);
        type(bind, R.id.sms_verify_code_edit, sms);
        Screens.tap(bind.findViewById(R.id.bind_info));
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.idleUntil(bind::isFinishing, 10000));
        // The new number replaces the phone in the user's details.
        assertEquals(phone, UserManager.getInstance().getUserInfoDetail().getPhone());
    }

    @Test
    public void f_aRenamedLearnerBindsAPhoneThatAnotherAccountHolds() {
        // a learner with no real name (as one who registered) renames on the profile (as ProfileJobTest), then takes Sam's number
        Login.signIn("13800000003", "Guest2024");
        // This account's profile is recognised by its own number.
        Activity info = profile(nextOf(MainActivity.class, 15000), "13800000003");
        Screens.tap(info.findViewById(R.id.btn_edit));
        type(info, R.id.et_name, "Robin Renamed");
        ((TextView) info.findViewById(R.id.et_name)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Waits until the new name has reached the user's details before the phone binding starts.
        assertTrue(Screens.idleUntil(() -> "Robin Renamed".equals(UserManager.getInstance().getUserInfoDetail().getDisplayName()), 5000));
        Screens.tap(info.findViewById(R.id.tv_phone));
        Activity bind = nextOf(QsdxBindPhoneActivity.class, 5000);
        String phone = "13800000002";
        String image = codeAfter(() -> type(bind, R.id.phone_number_edit, phone), phone);
        type(bind, R.id.code_result_edit, image);
        String sms = codeAfter(() -> Screens.tap(bind.findViewById(R.id.sms_timer)), phone);
        type(bind, R.id.sms_verify_code_edit, sms);
        Screens.tap(bind.findViewById(R.id.bind_info));
        for (String button : new String[]{"绑定", "好的"}) { // the 手机号已注册 dialog, then the bind's notice
            // Each button is awaited in the latest showing dialog and tapped by its text; the
            // second dialog comes only after the first is tapped.
            assertTrue(button, Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button) != null, 10000));
            Screens.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
        }
        assertTrue(Screens.idleUntil(bind::isFinishing, 10000));
        // The profile has to show the newly bound number.
        profile(info, phone);
    }
}
