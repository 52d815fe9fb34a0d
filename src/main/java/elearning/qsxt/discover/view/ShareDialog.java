/*
 * Builds the discover page's share dialog from a GetShareInfoResponse, either as a full-width
 * bottom sheet or as a wrap-content centered dialog. Every public factory funnels into the private
 * newShareDialog. That method picks a default layout when none is given, configures a
 * CustomDialog.Builder and attaches one click listener for six view ids. The listener dispatches
 * on the clicked id to WxShareHelper, QqShareHelper or the clipboard. It then reports the action
 * to an optional ShareActionListener and dismisses the dialog after every click.
 */
package elearning.qsxt.discover.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.dialog.fragment.CustomDialog;
import com.obrario.libcommon.dialog.listener.OnViewClickListener;
import com.obrario.libcommon.utils.ToastUtil;
import com.kf5.sdk.R;

import elearning.bean.response.GetShareInfoResponse;
import elearning.qsxt.common.share.QqShareHelper;
import elearning.qsxt.common.share.WxShareHelper;

/**
 * 在发现页中的分享对话框
 */

public class ShareDialog extends CustomDialog {

    /**
     * Passing layout 0 makes the private overload choose the default bottom layout; no action
     * listener is attached.
     */
    public static BaseDialogFragment newBottomShareDialog(final Activity activity,
                                                          final GetShareInfoResponse shareInfoResponse) {
        return newShareDialog(activity, shareInfoResponse, true, 0);
    }

    public static BaseDialogFragment newCenterShareDialog(final Activity activity,
                                                          final GetShareInfoResponse shareInfoResponse) {
        return newShareDialog(activity, shareInfoResponse, false, 0);
    }

    /**
     * Same as the two-argument bottom factory, but each handled click is also reported to
     * shareActionListener.
     */
    public static BaseDialogFragment newBottomShareDialog(final Activity activity,
                                                          final GetShareInfoResponse shareInfoResponse,
                                                          final ShareActionListener shareActionListener) {
        return newShareDialog(activity, shareInfoResponse, shareActionListener, true, 0);
    }

    public static BaseDialogFragment newCenterShareDialog(final Activity activity,
                                                          final GetShareInfoResponse shareInfoResponse,
                                                          final ShareActionListener shareActionListener) {
        return newShareDialog(activity, shareInfoResponse, shareActionListener, false, 0);
    }

    /**
     * A non-zero layoutResId replaces the default layout for the chosen placement; the action
     * listener is left null.
     */
    public static BaseDialogFragment newShareDialog(final Activity activity,
                                                    final GetShareInfoResponse shareInfoResponse,
                                                    boolean isBottomDialog,
                                                    int layoutResId) {
        return newShareDialog(activity, shareInfoResponse, null, isBottomDialog, layoutResId);
    }

    private static BaseDialogFragment newShareDialog(Activity activity,
                                                     GetShareInfoResponse shareInfoResponse,
                                                     final ShareActionListener shareActionListener,
                                                     boolean isBottomDialog,
                                                     int layoutResId) {
        // 0 means no layout was given; the bottom and centered placements each have their own
        // default.
        if (layoutResId == 0) {
            layoutResId = isBottomDialog
                    ? 2131493066
                    : 2131493241;
        }
        // Bottom dialogs span the full width, sit at the bottom and dim the background by 0.7;
        // centered dialogs wrap their content and dim by 0.84.
        return new Builder()
                .setLayoutRes(layoutResId)
                .setWidth(isBottomDialog ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(isBottomDialog ? Gravity.BOTTOM : Gravity.CENTER)
                .setDimAmount(isBottomDialog ? 0.7F : 0.84F)
                .setDialogAnimationRes(R.style.ActionSheetDialogAnimation)
                .addOnClickListener(2131298345,
                        2131298344,
                        2131298337,
                        2131296632,
                        2131298338,
                        2131298330)
                .setOnViewClickListener(createClickListener(activity, shareInfoResponse, shareActionListener))
                .create();
    }

    private static OnViewClickListener createClickListener(
            final Activity activity,
            final GetShareInfoResponse shareInfoResponse,
            final ShareActionListener shareActionListener) {
        // The lambda captures shareInfoResponse and dereferences it in every share case, so it
        // must be non-null when a share button is clicked.
        return (dialog, holder, view) -> {
            switch (view.getId()) {
                case 2131298344:
                    WxShareHelper.getInstance(activity).shareWebpageToSession(
                            shareInfoResponse.getTitle(),
                            shareInfoResponse.getContent(),
                            shareInfoResponse.getUrl(),
                            shareInfoResponse.getImg());
                    // Callbacks fire as soon as the helper call returns; no share result is
                    // checked first.
                    if (shareActionListener != null) shareActionListener.onSocialShare();
                    break;
                case 2131298345:
                    WxShareHelper.getInstance(activity).shareWebpageToTimeline(
                            shareInfoResponse.getTitle(),
                            shareInfoResponse.getContent(),
                            shareInfoResponse.getUrl(),
                            shareInfoResponse.getImg());
                    // Each id maps to its own callback: session share to onSocialShare, timeline
                    // to onShareHelperThird, shareToQq to onShareHelperFirst and shareToQzone to
                    // onShareHelperSecond.
                    if (shareActionListener != null) shareActionListener.onShareHelperThird();
                    break;
                case 2131298337:
                    QqShareHelper.getInstance(activity).shareToQq(
                            shareInfoResponse.getTitle(),
                            shareInfoResponse.getContent(),
                            shareInfoResponse.getUrl(),
                            shareInfoResponse.getImg());
                    if (shareActionListener != null) shareActionListener.onShareHelperFirst();
                    break;
                case 2131298338:
                    QqShareHelper.getInstance(activity).shareToQzone(
                            shareInfoResponse.getTitle(),
                            shareInfoResponse.getContent(),
                            shareInfoResponse.getUrl(),
                            shareInfoResponse.getImg());
                    if (shareActionListener != null) shareActionListener.onShareHelperSecond();
                    break;
                case 2131298330:
                    // When no clipboard service is returned, no clip is set and a different toast
                    // is shown, but onLinkCopied still fires below.
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("share_link", shareInfoResponse.getUrl());
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                        ToastUtil.toast(activity, 2131755465);
                    } else {
                        ToastUtil.toast(activity, 2131755463);
                    }
                    if (shareActionListener != null) shareActionListener.onLinkCopied();
                    break;
                default:
                    break;
            }
            // Runs after every branch, including default, so any registered click closes the
            // dialog.
            dialog.dismiss();
        };
    }

    /**
     * Optional hooks; a single click calls at most one of them, after the matching action has been
     * started.
     */
    public interface ShareActionListener {
        void onSocialShare();

        void onLinkCopied();

        void onShareHelperFirst();

        void onShareHelperSecond();

        void onShareHelperThird();
    }

}
