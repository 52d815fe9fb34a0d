/*
 * Receives Heytap push SDK results for OPPO registration. Only the register result is used, and
 * only to log the returned register id; the other callbacks do nothing.
 */
package common.oppo;

import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

public class OppoCallback implements ICallBackResultService {
    @Override
    public void onUnRegister(int responseCode) {
    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {
    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {
    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {
    }

    @Override
    public void onRegister(int responseCode, String registerID) {
        Log.d("OppoAgent", "onRegister: " + registerID);
    }
}
