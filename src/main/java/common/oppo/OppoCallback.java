package common.oppo;

import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

public class OppoCallback implements ICallBackResultService {
    @Override
    public void onUnRegister(int i2) {
    }

    @Override
    public void onGetPushStatus(int i2, int i3) {
    }

    @Override
    public void onSetPushTime(int i2, String str) {
    }

    @Override
    public void onGetNotificationStatus(int i2, int i3) {
    }

    /**
     * Only this callback does anything, and it just logs the string it receives. The others are
     * left empty.
     */
    @Override
    public void onRegister(int i2, String str) {
        Log.d("OppoAgent", "onRegister: " + str);
    }
}
