package elearning.qsxt.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Loading dialog with a message. Spinner type 0 shows the turning loading icon; any other type
 * shows the message alone.
 */
public class ProgressDialog extends com.obrario.libcommon.dialog.ProgressDialog {

    private int spinnerType;

    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applySpinnerType();
    }

    public void setSpinnerType(int type) {
        spinnerType = type;
        if (findViewById(com.obrario.libcommon.R.id.iv_loading) != null) {
            applySpinnerType();
        }
    }

    private void applySpinnerType() {
        findViewById(com.obrario.libcommon.R.id.iv_loading)
                .setVisibility(spinnerType == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Closes the dialog and shows the success message.
     */
    public void dismissWithSuccess(String message) {
        dismissWithToast(message);
    }

    /**
     * Closes the dialog and shows the failure message.
     */
    public void dismissWithFailure(String message) {
        dismissWithToast(message);
    }

    /**
     * Closes the dialog without a message.
     */
    public void dismissWithFailure() {
        dismissSafety();
    }
}
