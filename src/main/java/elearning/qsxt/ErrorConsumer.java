package elearning.qsxt;

import b.b.d.g;

import elearning.qsxt.utils.util.event.EventReporter;

/**
 * Reusable error handler that reports every throwable through EventReporter.
 */
public class ErrorConsumer implements g<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        EventReporter.logException(throwable);
    }
}
