/*
 * Callback run by BaseDialogFragment's confirm button before the dialog closes.
 */
package elearning.qsxt.utils.util.dialog;

/**
 * 对话窗确定回调
 */
public interface ConfirmListener {
    void onConfirm();
}
