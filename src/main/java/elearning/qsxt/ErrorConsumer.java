package elearning.qsxt;

import io.reactivex.functions.Consumer;

import elearning.qsxt.utils.analytics.CrashLogger;

/**
 * Reusable error handler that reports every throwable through CrashLogger.
 */
public class ErrorConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        CrashLogger.reportError(throwable);
    }
}
