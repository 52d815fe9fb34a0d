/*
 * Callback that receives a single int position from its caller.
 */
package elearning.qsxt.utils.view.recyclerview.listener;

public interface PositionListener {

    void onPosition(int position);
}
