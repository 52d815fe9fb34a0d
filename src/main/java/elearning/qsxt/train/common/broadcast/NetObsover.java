/*
 * Callback contract that receives a NetStatus code on each connectivity change.
 */
package elearning.qsxt.train.common.broadcast;

public interface NetObsover {
    void callbackNetStatus(int status);
}
