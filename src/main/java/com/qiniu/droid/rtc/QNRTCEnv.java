/*
 * Holds process-wide static SDK state: an initialization flag, which QNRTCManager.initialize reads
 * before it proceeds, and a log level that defaults to INFO. init must run before a manager is
 * initialized, and the log-file options are forwarded to the LogFileManager singleton.
 */
package com.qiniu.droid.rtc;

import android.content.Context;

import com.qiniu.droid.rtc.setup.WebRtcInitializer;
import com.qiniu.droid.rtc.util.LogFileManager;
import com.qiniu.droid.rtc.util.SystemInitializer;

import org.webrtc.Logging;

public class QNRTCEnv {
    private static final String TAG = "QNRTCEnv";
    /**
     * Becomes true on the first init call and is never set back to false in this class, so
     * repeated init calls run every initializer again.
     */
    private static boolean mIsInitialized = false;
    private static QNLogLevel mLogLevel = QNLogLevel.INFO;

    /**
     * 获取日志输出级别
     * <p>
     *
     * @return 获取日志输出级别
     */
    public static QNLogLevel getLogLevel() {
        return mLogLevel;
    }

    /**
     * 初始化 SDK 运行环境
     * <p>
     *
     * @param context Context
     */
    public static void init(Context context) {
        // The flag is set before the initializers run, in the order WebRTC, log file, system, and
        // each one gets the same Context.
        mIsInitialized = true;
        Logging.i(TAG, "QNRTCEnv init, version: WebRTC-f31eb9;QNDroidRTC-2.3.0");
        WebRtcInitializer.getInstance().init(context);
        LogFileManager.getInstance().init(context);
        SystemInitializer.getInstance().init(context);
    }

    /**
     * 获取 SDK 是否完成了初始化
     *
     * @return QNRTCEnv 是否完成了初始化
     */
    public static boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * 开启或关闭将 SDK 的日志输出到本地的功能
     *
     * @param enabled 开启或关闭本地日志
     */
    public static void setLogFileEnabled(boolean enabled) {
        LogFileManager.getInstance().setLogFileEnabled(enabled);
    }

    /**
     * 设置本地日志文件数量
     *
     * @param count 本地日志文件数量
     */
    public static void setLogFileMaxCount(int count) {
        // Zero or negative counts are logged and dropped, which leaves the previous maximum in
        // LogFileManager unchanged.
        if (count <= 0) {
            Logging.e(TAG, "Log file count can not less than or equal to 0");
            return;
        }
        LogFileManager.getInstance().setLogFileMaxCount(count);
    }

    /**
     * 设置日志输出等级
     *
     * @param level 日志输出级别
     */
    public static void setLogLevel(QNLogLevel level) {
        mLogLevel = level;
    }
}
