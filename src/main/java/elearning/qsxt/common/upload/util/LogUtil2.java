/*
 * Accepts a log message and does nothing with it.
 */
package elearning.qsxt.common.upload.util;

public class LogUtil2 {

    public static void log(String data) {
    }
}
