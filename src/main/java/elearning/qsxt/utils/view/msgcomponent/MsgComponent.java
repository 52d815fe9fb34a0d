/*
 * Shows a status area: a loading spinner, or an icon with a heading, a message and an optional
 * action button. The constructors inflate the layout and bind the six view fields.
 * showNetworkError, showPrompt and showActionMessage then all go through showContent and differ
 * only in icon and texts. The three icon ids are shared state that applyCompactLayout swaps for
 * small versions, so it must run before the show call whose icon should change. Spinner and
 * message area are toggled separately, and hideLoading leaves the container as it is.
 */
package elearning.qsxt.utils.view.msgcomponent;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.obrario.libcommon.view.refresh.header.QSLoadingView;

import edu.zalteno.qsxt.R;

public class MsgComponent extends ConstraintLayout {

    QSLoadingView loadingView;
    ImageView backgroundImg;
    TextView stableMessageView;
    TextView messageView;
    TextView operationBtn;
    ConstraintLayout msgContainer;

    /**
     * Icon ids are read by the show methods at call time, and applyCompactLayout overwrites all
     * three.
     */
    private int iconResId = R.drawable.icon_error;
    private int altIconResId = R.drawable.icon_error_alt;
    private int noticeIconResId = R.drawable.icon_alert;


    public MsgComponent(Context context) {
        this(context, null);
    }

    /**
     * 显示通知提示
     */
    public void showPrompt(String msg, OnClickListener onClickListener) {
        // Uses the notice icon with the operation_failure and refresh strings; the button appears
        // only if onClickListener is non-null, because showContent hides it on null.
        showContent(noticeIconResId, getContext().getString(R.string.operation_failure), msg, getContext().getString(R.string.refresh), onClickListener);
    }

    public void hideLoading() {
        // Only the spinner is hidden and stopped; msgContainer keeps its visibility, so a message
        // shown alongside stays up.
        loadingView.setVisibility(GONE);
        loadingView.stopAnimation();
    }

    public void showLoading() {
        // Turns on both the container and the spinner, whereas hideLoading touches only the
        // spinner.
        msgContainer.setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        loadingView.startAnimation();
    }

    public void showNetworkError() {
        // Passes a null callback, so the refresh text is set but the button stays GONE.
        showContent(iconResId, getContext().getString(R.string.operation_failure),
                getContext().getString(R.string.network_error_prompt), getContext().getString(R.string.refresh), null);
    }

    /**
     * Only the ids change here, so an icon already on screen keeps its old drawable until the next
     * show call.
     */
    public void applyCompactLayout() {
        iconResId = R.drawable.icon_error_small;
        altIconResId = R.drawable.icon_error_alt_small;
        noticeIconResId = R.drawable.icon_alert_small;

        msgContainer.setBackgroundColor(Color.WHITE);

        //STABLE MESSAGE
        ConstraintLayout.LayoutParams stableMessageViewLayoutParams = (ConstraintLayout.LayoutParams) stableMessageView.getLayoutParams();
        // Margins are given in dp, converted with the display density and truncated by the int
        // cast; for example 4 dp at density 2.75 gives 11 px.
        stableMessageViewLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics());
        stableMessageView.setLayoutParams(stableMessageViewLayoutParams);
        // COMPLEX_UNIT_DIP sizes the text in dp, so unlike sp it does not follow the user's font
        // scale.
        stableMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        //MESSAGE
        ConstraintLayout.LayoutParams messageViewLayoutParams = (ConstraintLayout.LayoutParams) messageView.getLayoutParams();
        messageViewLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
        messageView.setLayoutParams(messageViewLayoutParams);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        //OPERATION BUTTON
        ConstraintLayout.LayoutParams operationBtnParams = (ConstraintLayout.LayoutParams) operationBtn.getLayoutParams();
        // The button gets a fixed 108 x 36 dp box with a 16 dp top margin, each converted the same
        // way as the margins above.
        operationBtnParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
        operationBtnParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getContext().getResources().getDisplayMetrics());
        operationBtnParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 108, getContext().getResources().getDisplayMetrics());
        operationBtn.setLayoutParams(operationBtnParams);
        operationBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
    }

    public MsgComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation into this view must come first, because ButterKnife.bind looks up
        // MsgComponent_ViewBinding, which finds the six views by id in the inflated hierarchy.
        LayoutInflater.from(context).inflate(R.layout.component_msg, this);
        ButterKnife.bind(this);
    }

    public void showActionMessage(String stableMessage, String message, String operateText, OnClickListener callback) {
        // Same flow as the other show methods, but with the alternative icon and caller-supplied
        // texts.
        showContent(altIconResId, stableMessage, message, operateText, callback);
    }


    /**
     * Common path for every message state: shows the icon and both texts, and shows the action
     * button only when a callback is given.
     */
    private void showContent(int backgroundImgId, String stableMessage, String message, String operateText, OnClickListener callback) {
        backgroundImg.setVisibility(VISIBLE);
        backgroundImg.setBackgroundResource(backgroundImgId);
        stableMessageView.setVisibility(VISIBLE);
        stableMessageView.setText(stableMessage);
        messageView.setVisibility(VISIBLE);
        messageView.setText(message);
        if (callback != null) {
            operationBtn.setVisibility(VISIBLE);
            operationBtn.setOnClickListener(callback);
        } else {
            // Hiding the button leaves any listener from an earlier call attached, and the text
            // below is still updated.
            operationBtn.setVisibility(GONE);
        }
        operationBtn.setText(operateText);
        // The container is made visible last, after all children are filled in.
        msgContainer.setVisibility(VISIBLE);
    }

    public void showContainer() {
        msgContainer.setVisibility(VISIBLE);
    }

    /**
     * Hides the whole message area without touching the spinner animation; call hideLoading to
     * stop it.
     */
    public void hideContainer() {
        msgContainer.setVisibility(GONE);
    }
}
