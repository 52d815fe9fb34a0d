/*
 * Bottom sheet that offers sharing a page to four social targets and, when feedback data is given,
 * a collect toggle. The constructor inflates the layout, binds its views and click handlers
 * through ButterKnife, and wires dismissal so the binding is undone on the first dismiss.
 * bindShareInfo supplies share and feedback data and refreshes the collect item. Every click
 * handler dismisses the dialog, so the bound view fields are cleared soon after each action.
 */
package elearning.qsxt.utils.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.request.FeedbackRequest;
import elearning.bean.response.GetShareInfoResponse;
import elearning.qsxt.common.share.QqShareHelper;
import elearning.qsxt.common.share.WxShareHelper;
import elearning.qsxt.discover.callback.BooleanCallback;
import elearning.qsxt.behavior.BehaviorRelatedManager;

public class BottomShareDialog {

    @BindView(R.id.segmenting_line)
    View segmentingLine;
    @BindView(R.id.collect_item)
    LinearLayout collectItem;
    @BindView(R.id.share_container)
    LinearLayout shareContainer;
    @BindView(R.id.collect_img)
    ImageView collectImg;
    @BindView(R.id.collect_text)
    TextView collectText;

    /**
     * Mirrors the first feedback item's state and decides both the toast text and the value passed
     * to collectListener.
     */
    private boolean collected = false;

    private Dialog dialog;
    private Activity activity;
    private GetShareInfoResponse shareInfo;
    private FeedbackRequest feedbackRequest;
    private BooleanCallback collectListener;

    /**
     * Binding returned by ButterKnife.bind; unbinding it nulls the annotated view fields.
     */
    Unbinder unbinder;

    /**
     * Wrapped so the dismiss-to-unbind link is dropped after the first dismiss; the binding
     * throws if unbind runs a second time.
     */
    private DismissDelegate dismissDelegate = DismissDelegate.wrap(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            unbinder.unbind();
        }
    });

    public BottomShareDialog(Activity activity) {
        this(activity, R.layout.dialog_bottom_share);
    }

    public BottomShareDialog(Activity activity, GetShareInfoResponse shareInfo) {
        this(activity);
        setShareInfo(shareInfo);
    }

    public BottomShareDialog(Activity activity, int viewId) {
        this.activity = activity;

        // Inflated with no parent because the dialog becomes the parent in setContentView.
        View view = LayoutInflater.from(activity).inflate(viewId, null);
        // The binding must happen before bindShareInfo or any click handler reads the view fields.
        unbinder = ButterKnife.bind(this,view);

        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Every dismiss reaches the delegate, whether by cancel, outside touch or a click handler,
        // and the delegate unbinds only once.
        dialog.setOnDismissListener(dismissDelegate);
        dismissDelegate.attachToDialog(dialog);

        configureWindow();
    }

    public void setShareInfo(GetShareInfoResponse shareInfo) {
        // Sets share data only and leaves the collect item as the layout defines it; bindShareInfo
        // is the call that shows the collect state.
        this.shareInfo = shareInfo;
    }

    public void bindShareInfo(GetShareInfoResponse shareInfo, FeedbackRequest feedbackRequest) {
        this.shareInfo = shareInfo;
        this.feedbackRequest = feedbackRequest;
        // Call this before the first dismiss, because once the binding is cleared the view fields
        // are null.
        updateCollectState();
    }

    private void updateCollectState() {
        // Without feedback data, the collect item and its divider are left as the layout has them.
        if (feedbackRequest != null) {
            segmentingLine.setVisibility(View.VISIBLE);
            collectItem.setVisibility(View.VISIBLE);
            List<FeedbackRequest.ContentItem> items = feedbackRequest.getContentList();
            // A null or empty item list makes the item visible but keeps the layout's icon and
            // text, and collected stays false.
            if (!ListUtil.isEmpty(items)) {
                // Only the first item is checked; its action must equal 3 for the content to count
                // as collected.
                collected = items.get(0).getAction() == 3;
                collectImg.setImageResource(collected ? R.drawable.collected : R.drawable.notcollected);
                collectText.setText(collected ? "已收藏" : "收藏");
            }

        }
    }

    @OnClick(R.id.collect_img)
    public void collect() {
        // Blocks repeat taps while the request runs. The dialog is dismissed right after, so
        // nothing here re-enables the image.
        collectImg.setClickable(false);
        BehaviorRelatedManager.getInstance().submitFeedback(feedbackRequest, new BehaviorRelatedManager.BehaviorCallback() {
            @Override
            public void onSuccess() {
                // The callback reads collected when it fires, and nothing in this class changes it
                // afterwards. For example, if collected was true, the removal toast shows and
                // onResult gets false.
                ToastUtil.toast(activity, collected? "取消收藏成功" : "收藏成功");
                if (collectListener != null) {
                   collectListener.onResult(!collected);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toast(activity, collected? "取消收藏失败" : "收藏失败");
            }
        });
        // Dismisses without waiting for the request; the outcome is reported only by toast and
        // collectListener.
        dialog.dismiss();
    }

    @OnClick({R.id.tab_weixin_moments, R.id.tab_weixin, R.id.tab_qq_zone, R.id.tab_qq})
    public void share(View view) {
        // Dismissed before the null check, so a share that fails for lack of data also closes the
        // sheet.
        dialog.dismiss();
        if (shareInfo == null) {
            ToastUtil.toast(activity, R.string.share_fail_retry);
            return;
        }
        // Each tab id maps to one helper call with the same title, content, URL and image; an
        // unknown id does nothing.
        switch (view.getId()) {
            case R.id.tab_weixin_moments: {
                WxShareHelper.getInstance(activity)
                        .shareWebpageToTimeline(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl(), shareInfo.getImg());
                break;
            }
            case R.id.tab_weixin: {
                WxShareHelper.getInstance(activity)
                        .shareWebpageToSession(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl(), shareInfo.getImg());
                break;
            }
            case R.id.tab_qq_zone: {
                QqShareHelper.getInstance(activity)
                        .shareToQzone(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl(), shareInfo.getImg());
                break;
            }
            case R.id.tab_qq: {
                QqShareHelper.getInstance(activity)
                        .shareToQq(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl(), shareInfo.getImg());
                break;
            }
            default: {
                break;
            }
        }
    }

    @OnClick(R.id.cancel)
    public void cancelAction() {
        dialog.dismiss();
    }

    protected void configureWindow() {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        // Full-width, content-high window pinned to the bottom of the screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
    }

    public void show() {
        dialog.show();
    }

    public void setOnCollectStatusUpdateListener(BooleanCallback collectListener) {
        this.collectListener = collectListener;
    }


    /**
     * Forwards the first dismiss event and then drops the wrapped listener.
     */
    private static class DismissDelegate implements DialogInterface.OnDismissListener {

        private DialogInterface.OnDismissListener wrappedListener;

        /**
         * Returns a delegate not yet tied to any dialog.
         */
        private static DismissDelegate wrap(DialogInterface.OnDismissListener listener) {
            return new DismissDelegate(listener);
        }

        private DismissDelegate(DialogInterface.OnDismissListener listener) {
            wrappedListener = listener;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // After the first dismiss wrappedListener is null and later dismiss events are ignored.
            if (wrappedListener != null) {
                // Cleared before the call, so a dismiss raised inside the listener cannot run it
                // again.
                DialogInterface.OnDismissListener listener = wrappedListener;
                wrappedListener = null;
                listener.onDismiss(dialog);
            }
        }

        public void attachToDialog(Dialog dialog) {
            dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                @Override
                public void onWindowAttached() {
                }

                @Override
                public void onWindowDetached() {
                    // The window detaches before the posted dismiss event; onDismiss drops the listener.
                }
            });
        }
    }


}
