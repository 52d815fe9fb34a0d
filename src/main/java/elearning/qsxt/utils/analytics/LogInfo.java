/*
 * Carries the user id, user name and labels from CrashLogger.reportWithLabels to sendLog.
 */
package elearning.qsxt.utils.analytics;

import java.util.List;

class LogInfo {

    /**
     * 用户Id
     */
    public String userId;

    /**
     * 用户名
     */
    public String userName;

    public List<String> labels;

    public LogInfo() {
    }

    public LogInfo(String id) {
    }
}
