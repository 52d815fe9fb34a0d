/*
 * Receives show, hide, retry and dismiss events.
 */
package elearning.qsxt.callback;

public interface VisibilityCallback {
    void onShow();

    void onHide();

    void onRetry();

    void onDismiss();
}
