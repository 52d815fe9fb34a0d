/*
 * Single-method callback interface with no arguments; implementers supply onDone.
 */
package elearning.qsxt.common.callback;

public interface DoneCallback {
    void onDone();
}
