/*
 * Declares a single release() method for objects that can be released.
 */
package elearning.qsxt.common.callback;

public interface Releasable {

    void release();
}
