/*
 * Callback interface for a confirm action, passed to CommonDialogs by MobileDataHelper.
 */
package elearning.qsxt.utils.callback;

public interface ConfirmListener {

    void onConfirm();

}
