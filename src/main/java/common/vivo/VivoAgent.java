/*
 * Starts vivo push. When the device lacks support it only logs and returns false. Otherwise it
 * initialises the client, turns push on with a listener that logs the resulting state, and returns
 * true.
 */
package common.vivo;

import android.app.Application;
import android.util.Log;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class VivoAgent {
    public static boolean init(Application application) {
        if (!PushClient.getInstance(application).isSupport()) {
            Log.d("VivoAgent","initFailed");
            return false;
        } else {
            PushClient.getInstance(application).initialize();
            PushClient.getInstance(application).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    Log.d("VivoAgent", "status" + state);
                }
            });
        }
        return true;
    }
}
