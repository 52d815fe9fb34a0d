/*
 * Forwards debug and error messages to the shared LogWriter, passing the android.util.Log level
 * constant and no throwable, so each message ends up as a line in the log file.
 */
package elearning.qsxt.utils.log;

import android.util.Log;

public class LogUtil2 {

    public static void debug(String tag, String content) {
        log(tag,content,Log.DEBUG);
    }

    public static void error(String tag, String content) {
        log(tag,content,Log.ERROR);
    }

    private static void log(String tag,String content, int level){
        log(tag,content,level,null);
    }

    private static void log(String tag,String content, int level, Throwable t){
        LogWriter.getInstance().write(tag, content, level, t);
    }

}
