/*
 * Attaches the current user and optional labels to Crashlytics reports, and forwards exceptions,
 * log lines and keyed events to Crashlytics. reportWithLabels reads the cached user from
 * UserManager, fills a LogInfo, and sendLog pushes its fields as the user identifier, user name
 * and a "Label" custom key.
 */
package elearning.qsxt.utils.analytics;

import com.crashlytics.android.Crashlytics;
import com.obrario.libcommon.utils.Utiles;

import elearning.bean.response.GetUserInfoResponse;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.utils.track.pair.KeyValuePair;

import java.util.List;

/**
 * 崩溃日志上传
 */
public class CrashLogger {

    /**
    * 发布事件信息
    */
    public static void release(BiEventBuilder biEventBuilder) {
        // A null builder is ignored.
        if (biEventBuilder != null) {
            biEventBuilder.report();
        }
    }

    public static void report() {
        // Passing null labels makes sendLog set the Label key to null rather than to an empty
        // string.
        reportWithLabels(null);
    }

    /**
     * 带 labels 标识的日志
     */
    public static void reportWithLabels(List<String> labels) {
        String id = Utiles.getMac();
        GetUserInfoResponse userInfoDetail = UserManager.getInstance().getUserInfoDetail();
        LogInfo logInfo;
        // With no cached user details, the LogInfo comes from the one-argument constructor instead
        // of from the user's fields.
        if (userInfoDetail != null) {
            logInfo = buildLogInfo(userInfoDetail);
        }else {
            logInfo = new LogInfo(id);
        }
        logInfo.labels = labels;
        sendLog(logInfo);
    }

    private static LogInfo buildLogInfo(GetUserInfoResponse userInfo) {
        LogInfo logInfo = new LogInfo();
        // Concatenating with an empty string turns each value into text, and a null becomes the
        // text "null".
        logInfo.userId = "" + userInfo.getId();
        logInfo.userName = "" + userInfo.getName();
        String id = Utiles.getMac();
        return logInfo;
    }

    /**
     * Only sets values that Crashlytics attaches to later reports; nothing is sent at this point.
     */
    private static void sendLog(LogInfo logInfo) {
        //用户id
        Crashlytics.setUserIdentifier(logInfo.userId);
        //用户名称
        Crashlytics.setUserName(logInfo.userName);
        StringBuilder sb = new StringBuilder();
        String label;
        if (logInfo.labels != null) {
            for (String label1 : logInfo.labels) {
                sb.append(label1);
                sb.append(" ");
            }
            // 去掉末尾空格
            label = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
        } else {
            label = null;
        }
        Crashlytics.setString("Label", label);
    }

    public static void reportError(Throwable throwable) {
        // Records the throwable as a non-fatal exception.
        Crashlytics.logException(throwable);
    }

    public static void logMessage(String msg) {
        Crashlytics.log(msg);
    }

    /**
     * 记录一个事件及其键值，崩溃时随日志一起上传
     */
    public static void logCrashEvent(String event, List<KeyValuePair> values) {
        // A null list skips the custom keys but still logs the event line.
        if (values != null) {
            for (KeyValuePair value : values) {
                Crashlytics.setString(value.getKey(), value.getValue());
            }
        }
        Crashlytics.log(event);
    }
}
