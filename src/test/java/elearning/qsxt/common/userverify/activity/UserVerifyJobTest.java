/*
 * Robolectric tests that walk the account screens against a stub server: registering a new phone
 * number, resetting a password by SMS code and binding a school account. Codes are not read from
 * the screen but from the server's outbox for the phone number, through codeAfter, which waits for
 * a fresh entry after an action. The methods run in name order because later tests rely on earlier
 * ones: the password set in b_ is the one c_ signs in with. nextOf skips screens started along the
 * way, so each test can wait for the screen it expects.
 */
package elearning.qsxt.common.userverify.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import elearning.StartTest;
import elearning.disposable.MainActivity;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.user.UserManager;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Account jobs on the verification screens: register, reset a forgotten password, bind a school account. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UserVerifyJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Types into a view, waits until the server has sent a new code to recv, and returns it. */
    static String codeAfter(Runnable action, String recv) {
        // Remembering the previous outbox entry lets the wait tell a newly sent code from an old
        // one. For example, with an image code already there, only a different SMS code ends the
        // wait; a code equal to the old one would not.
        String earlier = StubServer.outbox(recv);
        action.run();
        assertTrue("no code sent to " + recv + ": " + ShadowToast.getTextOfLatestToast(), Screens.idleUntil(
                () -> StubServer.outbox(recv) != null && !StubServer.outbox(recv).equals(earlier), 10000));
        Screens.idleUntil(() -> false, 1000); // the app takes the code's session from the answer
        return StubServer.outbox(recv);
    }

    /** The next screen of this type the app starts; others started meanwhile (the main screen's push set-up) are passed. */
    static Activity nextOf(Class<? extends Activity> type, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        Activity next;
        // Each call gets only the time left before the shared deadline, floored at zero. With
        // 10000 ms and a first non-matching screen after 3000 ms, the next call waits at most
        // about 7000 ms. A null result means the deadline passed and ends the loop.
        do {
            next = Screens.next(Math.max(0, end - System.currentTimeMillis()));
        } while (next != null && !type.isInstance(next));
        return next;
    }

    /**
     * Sets the text directly rather than through key events; the field's text listeners still
     * fire, which is what lets typing the phone number send an image code.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void a_registerWithImageAndSmsCodeSignsTheNewUserIn() {
        StartTest.launch();
        Activity login = Screens.show(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Screens.tap(login.findViewById(R.id.login_go_register));
        Activity check = Screens.next(5000);
        // String.valueOf gives the screen actually shown, or null, as the failure message.
        assertTrue(String.valueOf(check), check instanceof CheckPhoneActivity);
        String phone = "13900000002";
        String image = codeAfter(() -> type(check, R.id.phone_number_edit, phone), phone);
        type(check, R.id.code_result_edit, image);
        String sms = codeAfter(() -> Screens.tap(check.findViewById(R.id.next_step)), phone);
        Activity register = Screens.next(5000);
        assertTrue(String.valueOf(register), register instanceof RegisterActivity);
        assertTrue(Screens.texts(register).contains(phone));
        type(register, R.id.et_sms_code, sms);
        type(register, R.id.et_password, "Newcomer2025");
        Screens.tap(register.findViewById(R.id.tv_register));
        // Registration counts as done once the user manager holds details for the new phone
        // number; the latest toast is the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.idleUntil(
                () -> UserManager.getInstance().getUserInfoDetail() != null
                        && phone.equals(UserManager.getInstance().getUserInfoDetail().getPhone()), 10000));
    }

    @Test
    public void b_forgottenPasswordIsResetWithAnSmsCode() {
        StartTest.launch();
        Activity login = Screens.show(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Screens.tap(login.findViewById(R.id.forget_pwd));
        Activity forget = Screens.next(5000);
        assertTrue(String.valueOf(forget), forget instanceof ForgetPwdActivity);
        String phone = "13800000001";
        type(forget, R.id.phone_number, phone);
        String sms = codeAfter(() -> Screens.tap(forget.findViewById(R.id.countdown)), phone);
        type(forget, R.id.captcha, sms);
        type(forget, R.id.new_password, "Fresh2025pw");
        Screens.tap(forget.findViewById(R.id.confirm_btn));
        // the app goes back to the login screen with the account and the new password filled in
        Activity back = nextOf(LoginActivity.class, 10000);
        assertNotNull(ShadowToast.getTextOfLatestToast(), back);
        assertEquals(LoginActivity.class, back.getClass());
        assertTrue(Screens.texts(back).contains(phone));
        // it has asked for an image code for the account; with it the new password signs in
        Screens.idleUntil(() -> StubServer.outbox(phone) != null && !StubServer.outbox(phone).equals(sms), 10000);
        Screens.idleUntil(() -> false, 1000);
        type(back, R.id.img_code_result_edt, StubServer.outbox(phone));
        Screens.tap(back.findViewById(R.id.login_ok));
        Activity main = nextOf(MainActivity.class, 15000);
        assertNotNull(ShadowToast.getTextOfLatestToast(), main);
        assertEquals(MainActivity.class, main.getClass());
    }

    @Test
    public void c_schoolAccountIsBoundWithItsPassword() {
        // Fresh2025pw is the password set by the reset test, which runs earlier in name order.
        Login.signIn("13800000001", "Fresh2025pw");
        assertTrue(nextOf(MainActivity.class, 15000) instanceof MainActivity);
        // as the discover page's bind view opens it
        Activity bind = Screens.show(new Intent(RuntimeEnvironment.getApplication(), AccountBindActivity.class));
        type(bind, R.id.account_input, "NOU2024002");
        type(bind, R.id.pwd_input, "wrong");
        Screens.tap(bind.findViewById(R.id.bind_account_btn));
        // a wrong password marks the password field and keeps the screen
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.idleUntil(
                () -> bind.findViewById(R.id.pwd_error_icon).getVisibility() == View.VISIBLE, 10000));
        type(bind, R.id.pwd_input, "school123");
        Screens.tap(bind.findViewById(R.id.bind_account_btn));
        // A successful bind ends on the login screen, so the test waits for it past any other
        // screen started meanwhile.
        Activity login = nextOf(LoginActivity.class, 10000);
        assertNotNull(login);
        assertEquals(LoginActivity.class, login.getClass());
    }
}
