/*
 * Log levels declared from SENSITIVE to NONE, so their ordinal order follows that sequence.
 */
package com.qiniu.droid.rtc;

/**
 * 日志等级定义
 */
public enum QNLogLevel {
    SENSITIVE,
    VERBOSE,
    INFO,
    WARNING,
    ERROR,
    NONE
}
