/*
 * Single-method contract that CallbackSlot calls to release a callback it replaces.
 */
package elearning.qsxt.utils.media.callback;

public interface Releasable {

    void release();
}
