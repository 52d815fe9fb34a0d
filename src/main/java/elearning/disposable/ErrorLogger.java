/*
 * Forwards each Throwable it receives to CrashLogger.reportError, so it can serve wherever RxJava
 * expects an error Consumer.
 */
package elearning.disposable;

import io.reactivex.functions.Consumer;

import elearning.qsxt.utils.analytics.CrashLogger;

/**
 * 错误监控，上报收到的异常
 */
public class ErrorLogger implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        CrashLogger.reportError(throwable);
    }
}
