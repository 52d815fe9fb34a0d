/*
 * Callback for user operations whose success yields a single string.
 */
package elearning.qsxt.common.user;

public interface StringCallback extends ErrorCallback {
    void onSuccess(String value);
}
