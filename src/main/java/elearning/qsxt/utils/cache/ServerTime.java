package elearning.qsxt.utils.cache;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;

public class ServerTime {

    private static AtomicBoolean synced = new AtomicBoolean(false);
    private static long serverBaseTime = 0;
    private static long localElapsedBase = 0;


    // When the server time is not set, returns local time.
    public static synchronized long currentTime() {
        // Adjustment can't be zero. Server time can't be zero.
        if (serverBaseTime == 0 || localElapsedBase == 0) {
            synced.set(false);
            return System.currentTimeMillis();
        }
        // Uses elapsed time since boot, so changing the device clock does not shift the result.
        // Example: server time 1,000,000 is set at elapsed 5,000; at elapsed 8,000 this returns
        // 1,003,000.
        return serverBaseTime + SystemClock.elapsedRealtime() - localElapsedBase;
    }

    public static boolean isLocalTime() {
        return !synced.get();
    }

    public static synchronized void setServerTime(long serverTime) {
        synced.set(true);
        serverBaseTime = serverTime;
        localElapsedBase = SystemClock.elapsedRealtime();
    }
}
