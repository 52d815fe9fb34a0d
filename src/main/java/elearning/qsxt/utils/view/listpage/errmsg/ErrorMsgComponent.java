/*
 * Drives a list page's loading and error overlay. It shows a loading container with an animated
 * view, or an error container whose label text and top icon depend on which callback fired:
 * network error, no data, or API error. The constructor binds the views from the given root with
 * ButterKnife, so every method expects that root to contain them. useAltIcons switches to an
 * alternate icon set and centers the label horizontally. A custom message applies to network
 * errors, and a registered listener receives clicks on the retry view.
 */
package elearning.qsxt.utils.view.listpage.errmsg;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libcommon.view.refresh.header.QSLoadingView;

import elearning.qsxt.utils.ErrorCallback;

public class ErrorMsgComponent extends ErrorCallback {

    /**
     * These fields are assigned by ErrorMsgComponent_ViewBinding, which is why they are not
     * private.
     */
    TextView mErrorMsgView;
    RelativeLayout loadingContainer;
    RelativeLayout errorContainer;
    TextView reTryView;
    TextView warningView;
    QSLoadingView loadingView;

    /**
     * Top icons used by onNetError, onApiError and onNoData respectively. useAltIcons replaces all
     * three.
     */
    private int iconRes = 2131231815;
    private int errorIconRes = 2131231838;
    private int emptyIconRes = 2131231214;
    private String customMessage;
    private final Context context;
    private ErrorMsgComponent.ReTryListener retryListener;

    public ErrorMsgComponent(Context context, View root) {
        this.context = context;
        ButterKnife.bind(this, root);
    }

    private String resolveMessage() {
        // A custom message, when set, replaces the default text, but only for network errors.
        return customMessage != null ? customMessage : context.getString(2131756582);
    }

    private void centerErrorLabel() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mErrorMsgView.getLayoutParams();
        // Moves the label from fully centered to centered horizontally only.
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mErrorMsgView.setLayoutParams(layoutParams);
    }

    public interface ReTryListener {
        void onRetry();
    }

    public void setRetryVisible(boolean visible) {
        reTryView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setErrorVisible(boolean visible) {
        // Unlike setRetryVisible, this also shows or hides the whole error container. The label
        // and warning are left unchanged.
        reTryView.setVisibility(visible ? View.VISIBLE : View.GONE);
        errorContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void hideLoading() {
        // Returns early when the loader is already hidden, so stopAnimation runs only on a visible
        // loader.
        if (!isLoading())
            return;
        loadingContainer.setVisibility(View.GONE);
        loadingView.stopAnimation();
    }

    public boolean isErrorShowing() {
        return errorContainer.getVisibility() == View.VISIBLE;
    }

    public boolean isLoading() {
        return loadingContainer.getVisibility() == View.VISIBLE;
    }

    public void reTry() {
        // Called from the retry view's click, and does nothing when no listener is set.
        if (retryListener != null) retryListener.onRetry();
    }

    public void showLoading() {
        // The guard stops startAnimation from running again while the loader is already showing.
        if (isLoading())
            return;
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.VISIBLE);
            loadingView.startAnimation();
        }
    }

    public void useAltIcons() {
        iconRes = 2131231816;
        errorIconRes = 2131231839;
        emptyIconRes = 2131231215;
        // The icons are read when an error is shown, so this call affects only errors shown after
        // it.
        centerErrorLabel();
    }

    public void setRetryListener(ReTryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void onNetError() {
        mErrorMsgView.setText(resolveMessage());
        // The icon goes in the top slot, above the text. A 0 in the other slots means no drawable
        // there.
        mErrorMsgView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        mErrorMsgView.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        // Acts only when the container is visible. It also hides the label, warning and retry
        // view, so the next error shows only what its own method makes visible.
        if (errorContainer.getVisibility() == View.VISIBLE) {
            mErrorMsgView.setVisibility(View.GONE);
            warningView.setVisibility(View.GONE);
            reTryView.setVisibility(View.GONE);
            errorContainer.setVisibility(View.GONE);
        }
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

    @Override
    public void onNoData(String errorMessage) {
        // An empty or null message falls back to a default string. customMessage is not used here.
        mErrorMsgView.setText(TextUtils.isEmpty(errorMessage) ? context.getString(2131755651) : errorMessage);
        mErrorMsgView.setCompoundDrawablesWithIntrinsicBounds(0, errorIconRes, 0, 0);
        mErrorMsgView.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onApiError(String errorMessage) {
        mErrorMsgView.setText(TextUtils.isEmpty(errorMessage) ? context.getString(2131755651) : errorMessage);
        mErrorMsgView.setCompoundDrawablesWithIntrinsicBounds(0, emptyIconRes, 0, 0);
        mErrorMsgView.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.VISIBLE);
    }

    public void showErrorWithWarning(String errorMessage, String warningMessage) {
        // Shows the no-data state first, then adds the warning line. hideError clears it again.
        onNoData(errorMessage);
        warningView.setText(warningMessage);
        warningView.setVisibility(View.VISIBLE);
    }
}
