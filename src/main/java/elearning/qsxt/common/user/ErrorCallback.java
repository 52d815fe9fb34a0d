/*
 * Failure path shared by the user callbacks: an error code and a message.
 */
package elearning.qsxt.common.user;

public interface ErrorCallback {
    void onError(int code, String msg);
}
