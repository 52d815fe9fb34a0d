/*
 * A bottom panel of share buttons that turns a view supplied by the host into a bitmap and either
 * sends it to WeChat chat, WeChat timeline, QQ or Qzone, or saves it to the image cache directory.
 * The host must call setShareView before any click, or an error toast is shown, and it can
 * register a ShareCallback for dismiss and success events. The binding class routes every button
 * click to onViewClicked, which captures shareView again on each click. File names combine the
 * user id with this view's creation time, so repeated saves from one panel reuse the same name.
 */
package elearning.qsxt.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obrario.libcommon.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import elearning.SchedulerHelper;
import elearning.disposable.R;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.utils.course.model.CacheManager;
import elearning.qsxt.utils.image.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;

public class ShareBottomView extends LinearLayout {

    /**
     * Used only for the QQ chat branch: each outcome shows a toast, and completion also notifies
     * the callback. The activity field is assigned in the constructor after this initializer runs,
     * but it is read only when a callback fires, by which time it is set.
     */
    private final IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ToastUtil.toast(activity, activity.getString(2131756669));
            // 分享成功后的回调
            if (callback != null) {
                callback.onShareSuccess();
            }
        }

        @Override
        public void onError(UiError e) {
            ToastUtil.toast(activity, activity.getString(2131756657));
        }

        @Override
        public void onCancel() {
            ToastUtil.toast(activity, activity.getString(2131756653));
        }
    };

    /**
     * Set once in the constructor, so every file this view writes gets the same suffix.
     */
    private long createTime; // 视图创建时间，用于保存图片作为图片名的一部分
    private final Activity activity;
    private View shareView;
    private ShareCallback callback;

    public ShareBottomView(Context context) {
        this(context, null);
    }

    public ShareBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the panel layout into this LinearLayout before binding, so the bound click
        // views exist when ButterKnife looks them up.
        LayoutInflater.from(context).inflate(2131493513, this);
        ButterKnife.bind(this);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        createTime = System.currentTimeMillis();
    }

    /**
     * @return Returns a new bitmap that captures the view
     */
    private Bitmap captureView(View view) {
        // Captures the view at its current laid-out size. A view that has not been measured yet
        // has width or height 0, and createBitmap throws for that.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Areas the view does not paint stay transparent in the captured bitmap.
        c.drawColor(Color.TRANSPARENT);
        view.draw(c);
        return b;
    }

    private String getFileName() {
        // Starting with a String makes + concatenate both values as text. For example, user id 42
        // with createTime 1000 gives "421000.jpg".
        return "" + UserManager.getInstance().getUserInfoDetail().getId() + createTime + ".jpg";
    }

    public void onViewClicked(View view) {
        // Every share button depends on shareView, so without it the error toast is shown and
        // nothing else runs.
        if (shareView == null) {
            ToastUtil.toast(activity, activity.getString(2131756657));
            return;
        }

        switch (view.getId()) {
            case R.id.share_wechat_timeline:
                // Both WeChat branches report success as soon as the request is handed off. They
                // ignore the boolean that sendReq returns and do not wait for any result from
                // WeChat.
                WxShareHelper.getInstance(activity).shareBitmapToTimeline(captureView(shareView));
                if (callback != null) {
                    callback.onShareSuccess();
                }
                break;
            case R.id.share_wechat_friend:
                WxShareHelper.getInstance(activity).shareBitmapToSession(captureView(shareView));
                if (callback != null) {
                    callback.onShareSuccess();
                }
                break;
            case R.id.share_qzone: {
                // The image is written to a file first, because the QQ SDK takes a local path. The
                // Qzone branch uses the helper's own listener, so no toast and no callback come
                // from this view.
                String filePath = ImageUtils.saveBitmap(captureView(shareView), getFileName());
                QqShareHelper.getInstance(activity).publishImageToQzone(filePath);
                break;
            }
            case R.id.share_qq: {
                String filePath = ImageUtils.saveBitmap(captureView(shareView), getFileName());
                // Passing shareListener lets the QQ chat outcome trigger this view's toasts and
                // its onShareSuccess.
                QqShareHelper.getInstance(activity).shareLocalImageToQq(filePath, shareListener);
                break;
            }
            case R.id.share_save: {
                saveScreenshot();
                break;
            }
            case R.id.share_close:
                // Close only notifies the host; hiding or removing the panel is left to the
                // callback.
                if (callback != null) {
                    callback.onDismiss();
                }
                break;
            // Any other id ends here and does nothing, including share_cancel, which the binding
            // also wires.
            default:
                break;
        }
    }

    public void setOnShareViewCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public void setShareView(View shareView) {
        this.shareView = shareView;
    }

    /**
     * 将分享视图保存为本地图片，并通知媒体库扫描该文件
     */
    private void saveScreenshot() {
        // The view is drawn on the calling thread before any background work starts. Only the file
        // write is moved off the main thread.
        Bitmap image = captureView(shareView);
        File imgDir = new File(CacheManager.imageCacheDir);
        // mkdir creates only the last directory level, so the parent of imageCacheDir must already
        // exist.
        if (!imgDir.exists()) {
            imgDir.mkdir();
        }
        final File imgFile = new File(imgDir, getFileName());


        Observable.<Boolean>create(emitter -> {
            // If a file with this name already exists it is kept unchanged and counted as saved.
            // This happens on a second save from the same panel, because the name depends on
            // createTime.
            if (!imgFile.exists()) {
                FileOutputStream fos = new FileOutputStream(imgFile);
                boolean written = false;
                try {
                    image.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    written = true;
                } finally {
                    fos.close();
                    // A file left half-written after a failed compress or flush is deleted, so the
                    // next attempt writes it again. The exception then reaches the error handler,
                    // which shows the failure toast.
                    if (!written) {
                        imgFile.delete();
                    }
                }
            }
            // The result is whether the file exists now, not whether this call wrote it.
            emitter.onNext(imgFile.exists());
            emitter.onComplete();
        })
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isSaveSucceed -> {
                    if (isSaveSucceed) {
                        ToastUtil.toast(activity, activity.getString(2131756595));
                        // The media scanner broadcast makes the new file visible to gallery apps.
                        // Of all the branches, only this path notifies success after confirming
                        // the result.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgFile.getPath())));
                        if (callback != null) {
                            callback.onShareSuccess();
                        }
                    } else {
                        ToastUtil.toast(activity, activity.getString(2131756591));
                    }
                }, throwable -> ToastUtil.toast(activity, activity.getString(2131756591)));
    }

    /**
     * Implemented by the host that shows the panel. onShareSuccess can fire before the target app
     * finishes for the WeChat branches.
     */
    public interface ShareCallback {
        void onDismiss();

        void onShareSuccess();
    }
}
