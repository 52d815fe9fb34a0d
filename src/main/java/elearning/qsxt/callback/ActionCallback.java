/*
 * A no-argument hook that is invoked when some action happens.
 */
package elearning.qsxt.callback;

public interface ActionCallback {
    void onAction();
}
