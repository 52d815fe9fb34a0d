// Stand-in for Vitamio: its log helper, written to android.util.Log.
package io.vov.vitamio.utils;

public class Log {

    public static void e(String tag, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(tr), tr);
    }
}
