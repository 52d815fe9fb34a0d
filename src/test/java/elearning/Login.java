package elearning;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import edu.zalteno.qsxt.R;
import elearning.qsxt.common.login.activity.LoginActivity;
import server.StubServer;

/** Signs in through the login screen as a user would: account, the image code shown, password. */
public final class Login {
    private Login() {
    }

    /**
     * Starts the app as a new user would (an anonymous session first), then on the login screen
     * types the account, gets the image code, types password and code and taps "log in".
     */
    public static Activity signIn(String account, String password) {
        StartTest.launch();
        Activity login = Screens.show(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_account_input)).setText(account);
        String earlier = StubServer.outbox(account);
        Screens.tap(login.findViewById(R.id.img_code));
        Screens.idleUntil(() -> StubServer.outbox(account) != null && !StubServer.outbox(account).equals(earlier), 10000);
        Screens.idleUntil(() -> false, 1000); // the app takes the code's session from the answer
        ((EditText) login.findViewById(R.id.login_pwd_input)).setText(password);
        ((EditText) login.findViewById(R.id.img_code_result_edt)).setText(StubServer.outbox(account));
        Screens.tap(login.findViewById(R.id.login_ok));
        return login;
    }
}
