/*
 * Exposes one static log method that takes a message string.
 */
package elearning.qsxt.common.upload.util;

public class DebugLogger {

    public static void log(String message) {
    }

}
