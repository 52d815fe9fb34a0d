/*
 * Callback run by BaseDialogFragment's cancel button before the dialog closes.
 */
package elearning.qsxt.utils.util.dialog;

/**
 * 对话窗取消回调
 */
public interface CancelListener {
    void onCancel();
}
