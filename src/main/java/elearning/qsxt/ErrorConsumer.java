package elearning.qsxt;

import io.reactivex.functions.Consumer;

import elearning.qsxt.utils.util.event.EventReporter;

/**
 * Reusable error handler that reports every throwable through EventReporter.
 */
public class ErrorConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        EventReporter.logException(throwable);
    }
}
