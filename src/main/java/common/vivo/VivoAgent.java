package common.vivo;

import android.app.Application;
import android.util.Log;

import e.l.a.d_2;

public class VivoAgent {
    public static boolean init(Application application) {
        // When the check fails, nothing else is called and false is returned.
        if (!d_2.a(application).c()) {
            Log.d("VivoAgent","initFailed");
            return false;
        } else {
            d_2.a(application).b();
            // The callback only logs the status value it is given.
            d_2.a(application).a(new e.l.a.a() {
                @Override
                public void a(int i) {
                    Log.d("VivoAgent", "status" + i);
                }
            });
        }
        return true;
    }
}
