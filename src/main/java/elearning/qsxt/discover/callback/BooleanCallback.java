package elearning.qsxt.discover.callback;

/**
 * Reports a yes/no outcome, such as whether a resource is now collected.
 */
public interface BooleanCallback {
    void onResult(boolean result);
}
