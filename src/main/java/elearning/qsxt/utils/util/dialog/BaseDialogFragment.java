/*
 * Shows a configurable tips dialog as a DialogFragment whose look and buttons all come from one
 * DialogParams object. A DialogBuilder fills the params, and build() passes them through
 * configureBuilderWidth and createFragment; the fragment keeps that same params object. When the
 * fragment creates its view, applyWindowParams sizes and places the dialog window.
 * createContentView then inflates a layout, and each bind step shows only the parts whose params
 * are set. Button clicks run the matching listener and then dismiss the dialog.
 */
package elearning.qsxt.utils.util.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obrario.libcommon.utils.DisplayUtil;

import edu.zalteno.qsxt.R;

import elearning.CApplication;

/**
 * Dialog built from DialogParams; params are set through createFragment. A dialog the system
 * recreates has lost them, and closes.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Set only by createFragment. It stays null for a fragment the system recreates with the
     * no-arg constructor, and the null checks in onCreate and onCreateView rely on that.
     */
    protected DialogParams params;
    protected TextView titleText;
    protected TextView messageText;
    protected TextView cancelText;
    protected TextView confirmText;
    protected View horizontalLine;
    protected View verticalLine;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // With no params there is nothing to show, so the fragment stops acting as a dialog and
       // removes itself. The state-loss variant lets this happen even after state was saved.
       if (params == null) {
           setShowsDialog(false);
           dismissAllowingStateLoss();
       }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Returning no view keeps the null params from being read while the removal started in
        // onCreate completes.
        if (params == null) return null;
        // Window settings are applied here, before the content is returned, because getDialog()
        // already exists at this point while showsDialog is on.
        applyWindowParams();
        return createContentView(inflater,container);
    }

    public void applyWindowParams() {
        Window window = getDialog().getWindow();
        // Zero decor padding and a transparent background make the visible dialog exactly the
        // width and height from params, e.g. the 780 px computed by configureBuilderWidth.
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        lp.gravity = params.gravity;
        lp.width = params.width;
        lp.height = params.height;
        window.setAttributes(lp);
        window.setWindowAnimations(params.animationStyle);
        getDialog().setCanceledOnTouchOutside(params.cancelOnTouchOutside);
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // When layoutId is -1, the DialogParams default, the shared tips layout is inflated; any
        // other value is used as the layout resource itself.
        View root = inflater.inflate(hasCustomLayout()? R.layout.common_tips_dialog : params.getLayoutId(), container, false);
        // Each bind step looks up its view only when its params value is set, and it skips
        // silently when the layout lacks that view, so a custom layout may leave parts out.
        bindTitle(root);
        bindMessage(root);
        bindCancelButton(root);
        bindConfirmButton(root);
        bindHorizontalLine(root);
        bindVerticalLine(root);
        return root;
    }

    public void showIn(Activity activity) {
        // Guards against adding the same fragment twice. The tag is empty, so a lookup by tag will
        // not find this fragment.
        if (!isAdded()) {
            show(activity.getFragmentManager(), "");
        }
    }

    protected void bindTitle(View root){
        // A null or empty title leaves the title view in the layout's default visibility.
        if(!TextUtils.isEmpty(params.title)) {
            titleText = (TextView) root.findViewById(com.kf5.sdk.R.id.title);
            if (titleText != null) {
                titleText.setText(params.title);
                titleText.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void bindMessage(View root){
        if(!TextUtils.isEmpty(params.message)) {
            messageText = (TextView) root.findViewById(com.kf5.sdk.R.id.message);
            if (messageText != null) {
                messageText.setText(params.message);
                messageText.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void bindCancelButton(View root){
        // Empty cancel text leaves the button hidden. A cancel listener without text is rejected
        // with an IllegalArgumentException at view creation, so set both or neither.
        if(!TextUtils.isEmpty(params.cancelText)) {
            cancelText = (TextView) root.findViewById(R.id.cancel_btn);
            if (cancelText != null) {
                if (params.leftButtonRes != 0) {
                    cancelText.setBackgroundResource(params.leftButtonRes);
                }
                cancelText.setText(params.cancelText);
                cancelText.setVisibility(View.VISIBLE);
                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before dismiss, so it still sees the dialog showing.
                        if (params.cancelListener != null) {
                            params.cancelListener.onCancel();
                        }
                        dismiss();
                    }
                });
            }
        } else if(params.cancelListener != null) {
            throw new IllegalArgumentException(getString(R.string.dialog_cancel_txt_unset));
        }
    }

    protected void bindConfirmButton(View root){
        // Same rules as the cancel button: the button stays hidden without text, and a confirm
        // listener without confirm text throws.
        if(!TextUtils.isEmpty(params.confirmText)) {
            confirmText = (TextView) root.findViewById(R.id.confirm_btn);
            if (confirmText != null) {
                if (params.rightButtonRes != 0) {
                    confirmText.setBackgroundResource(params.rightButtonRes);
                }
                confirmText.setText(params.confirmText);
                confirmText.setVisibility(TextUtils.isEmpty(params.confirmText)?View.GONE:View.VISIBLE);
                confirmText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (params.confirmListener != null) {
                            params.confirmListener.onConfirm();
                        }
                        dismiss();
                    }
                });
            }
        } else if(params.confirmListener != null){
            throw new IllegalArgumentException(getString(R.string.dialog_confirm_txt_unset));
        }
    }

    protected void bindHorizontalLine(View root) {
        if (params.showHorizontalLine) {
            horizontalLine = root.findViewById(R.id.separated_horizontal_line);
            if (horizontalLine != null) {
                horizontalLine.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void bindVerticalLine(View root) {
        // The divider between the buttons appears only when both button texts are non-empty, even
        // though showVerticalLine defaults to true.
        if (params.showVerticalLine && params.hasButtons()) {
            verticalLine = root.findViewById(R.id.separated_vertical_line);
            if (verticalLine != null) {
                verticalLine.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isShowing() {
        // Returns false before the dialog exists and after it is gone, not only while it is
        // hidden.
        return getDialog() != null && getDialog().isShowing();
    }

    public static DialogFragment createFragment(DialogBuilder builder) {
        BaseDialogFragment fragment = new BaseDialogFragment();
        // The fragment holds the builder's own params object, so builder calls made later still
        // change what the fragment shows, up to the point its view is created.
        fragment.params = builder.getParams();
        return fragment;
    }

    public static DialogFragment buildFragment(DialogBuilder builder) {
        // The width computed here overrides any setWidth call made on the builder earlier.
        return createFragment(configureBuilderWidth(builder));
    }

    public static DialogBuilder newBuilder(){
        return new DialogBuilder();
    }

    public static DialogBuilder configureBuilderWidth(DialogBuilder builder) {
        DisplayMetrics dm = DisplayUtil.getDisplayMetrics(CApplication.getAppContext());
        float x = 100;
        // Width is the shorter screen side minus 100 dp, so it does not change with rotation. For
        // example, 1080 x 1920 px at density 3 gives 1080 - 300 = 780 px.
        int width = (int)(Math.min(dm.widthPixels,dm.heightPixels) - dm.density * x);
        builder.setWidth(width);
        return builder;
    }

    protected boolean hasCustomLayout() {
        return params != null && params.getLayoutId() == -1;
    }

    /**
     * Fluent setters that write into one DialogParams; build() creates the fragment from it.
     */
    public static class DialogBuilder {

        protected DialogParams params = new DialogParams();

        public DialogParams getParams() {
            return params;
        }

        public DialogBuilder setWidth(int width) {
            params.width = width;
            return this;
        }

        public DialogBuilder setHeight(int height) {
            params.height = height;
            return this;
        }

        public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            params.cancelOnTouchOutside = cancel;
            return this;
        }

        public DialogBuilder setLayoutId(int layoutId){
            params.layoutId = layoutId;
            return this;
        }

        public DialogBuilder setTitle(String title){
            params.title = title;
            return this;
        }

        public DialogBuilder setMessage(String message){
            params.message = message;
            return this;
        }

        public DialogBuilder setCancelText(String cancelText){
            params.cancelText = cancelText;
            return this;
        }

        public DialogBuilder setCancelListener(CancelListener cancelListener){
            params.cancelListener = cancelListener;
            return this;
        }

        public DialogBuilder setConfirmText(String confirmText){
            params.confirmText = confirmText;
            return this;
        }

        public DialogBuilder setConfirmListener(ConfirmListener confirmListener){
            params.confirmListener = confirmListener;
            return this;
        }

        public DialogBuilder setLeftButtonRes(int leftButtonRes){
            params.leftButtonRes = leftButtonRes;
            return this;
        }

        public DialogBuilder setRightButtonRes(int rightButtonRes){
            params.rightButtonRes = rightButtonRes;
            return this;
        }

        /**
         * Goes through buildFragment, so the width is always replaced by the screen-derived value.
         */
        public DialogFragment build(){
            return buildFragment(this);
        }
    }
}
