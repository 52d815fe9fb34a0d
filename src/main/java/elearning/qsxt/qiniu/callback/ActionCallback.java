/*
 * Single-method callback whose perform runs an action with no arguments and no result.
 */
package elearning.qsxt.qiniu.callback;

public interface ActionCallback {
    void perform();
}
