// Stand-in for Vitamio: formats a play time.
package io.vov.vitamio.utils;

import java.util.Locale;

public class StringUtils {

    /** Milliseconds as mm:ss, or hh:mm:ss from one hour: 125000 gives "02:05", 3725000 gives "01:02:05". */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
