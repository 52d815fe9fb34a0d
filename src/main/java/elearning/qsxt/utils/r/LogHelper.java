/*
 * Static entry points that pass a tag and a message to FileLogWriter at a fixed level with no
 * throwable: debug uses 3 and error uses 6, the values of Log.DEBUG and Log.ERROR.
 */
package elearning.qsxt.utils.r;

public class LogHelper
{
    public static void debug(String tag, String logContent) {
        logAtLevel(tag, logContent, 3);
    }

    public static void error(String tag, String logContent) {
        logAtLevel(tag, logContent, 6);
    }

    private static void logAtLevel(String tag, String logContent, int level) {
        logAtLevelWithThrowable(tag, logContent, level, null);
    }

    private static void logAtLevelWithThrowable(String tag, String logContent, int level, Throwable throwable) {
        // getInstance may retry log file setup before the entry is written.
        FileLogWriter.getInstance().writeLog(tag, logContent, level, throwable);
    }
}
