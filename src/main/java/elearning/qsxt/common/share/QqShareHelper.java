/*
 * Wraps the Tencent QQ SDK so the current Activity can share web links and local images to QQ
 * chats and to Qzone. getInstance keeps one static helper and replaces it only once the weakly
 * held Activity has been collected, so passing a different live Activity still returns the helper
 * bound to the first one. Every share method returns silently if the Activity is gone. If QQ is
 * missing it shows a toast and returns. Otherwise it fills a Bundle with SDK keys and hands the
 * Bundle, the Activity and a listener to the Tencent instance.
 */
package elearning.qsxt.common.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.obrario.libcommon.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 分享到QQ辅助类
 */
public class QqShareHelper extends WeakActivityHolder {
    /**
     * Written only inside the synchronized getInstance. Volatile makes the latest helper visible
     * to threads that read the field.
     */
    private static volatile QqShareHelper instance;

    /**
     * Created once per helper from the Activity given at construction. Every share call still
     * passes the Activity that is current at call time.
     */
    private final Tencent tencent;

    private QqShareHelper(Activity activity) {
        super(activity);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
    }

    /**
     * Toasts are dropped without error when the Activity has already been collected.
     */
    private void showToast(String text) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        ToastUtil.toast(activity, text);
    }

    public boolean isQqInstalled() {
        // activityRef.get() can be null after collection, and it is passed to the SDK unchanged.
        return tencent.isQQInstalled(activityRef.get());
    }

    /**
     * Shared by the link shares and by both image convenience methods. Completion and cancel do
     * nothing. An error shows the SDK's own message, but only for error code -15.
     */
    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError uiError) {
            if (uiError.errorCode == -15) {
                showToast(uiError.errorMessage);
            }
        }

        @Override
        public void onCancel() {
        }
    };

    public static synchronized QqShareHelper getInstance(Activity activity) {
        // The helper is rebuilt only when none exists or its Activity was collected. For example,
        // with a helper bound to a live Activity A, a call with Activity B returns the helper for
        // A.
        if (instance == null
                || instance.activityRef == null
                || instance.activityRef.get() == null) {
            instance = new QqShareHelper(activity);
        }
        return instance;
    }

    /**
     * 支持上传1张图片
     */
    public void shareToQzone(String title, String description, String detailUrl, String imgUrl) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (!isQqInstalled()) {
            showToast(activity.getString(2131756378));
            return;
        }

        // Qzone takes a list of image URLs. An empty imgUrl leaves the list empty and a non-empty
        // one adds exactly one entry. imgUrl must not be null because equals is called on it.
        ArrayList<String> imgArr = new ArrayList<>();
        if (!imgUrl.equals("")) imgArr.add(imgUrl);

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", detailUrl);
        params.putStringArrayList("imageUrl", imgArr);
        params.putString("appName", "示例应用");

        tencent.shareToQzone(activity, params, qqListener);
    }

    public void shareToQq(String title, String description, String detailUrl, String imgUrl) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (!isQqInstalled()) {
            showToast(activity.getString(2131756378));
            return;
        }

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("targetUrl", detailUrl);
        params.putString("summary", description);
        params.putString("title", title);
        // Unlike the Qzone share, the QQ chat share passes one image URL string rather than a
        // list.
        params.putString("imageUrl", imgUrl);
        params.putString("appName", "示例应用");
        params.putInt("cflag", 2);
        tencent.shareToQQ(activity, params, qqListener);
    }

    /**
     * Uses the shared qqListener, so callers see only the error toast and no success or cancel
     * result.
     */
    public void publishImageToQzone(String imgLocalUrl) {
        publishToQzone(imgLocalUrl, qqListener);
    }

    /**
     * Same as above: the result goes to qqListener rather than to a listener from the caller.
     */
    public void shareImageToQq(String imgLocalUrl) {
        shareLocalImageToQq(imgLocalUrl, qqListener);
    }

    /**
     * 发布本地图片到QQ空间
     */
    public void publishToQzone(String imgLocalUrl, IUiListener listener) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (!isQqInstalled()) {
            showToast(activity.getString(2131756378));
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        ArrayList<String> imageUrls = new ArrayList<>();
        // TextUtils.isEmpty is true for both null and "", so either one produces an empty image
        // list instead of an exception.
        if (!TextUtils.isEmpty(imgLocalUrl))
            imageUrls.add(imgLocalUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        params.putString("appName", "示例应用");
        // The result is reported to the caller's listener rather than to qqListener.
        tencent.publishToQzone(activity, params, listener);
    }

    /**
     * 支持上传1张图片,分享到QQ
     *
     * @param imgLocalUrl 图片的本地地址
     * @param listener    回调接口
     */
    public void shareLocalImageToQq(String imgLocalUrl, IUiListener listener) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (!isQqInstalled()) {
            showToast(activity.getString(2131756378));
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        // The local path is passed as is. When only the listener is needed, this method and
        // publishToQzone let the caller receive the outcome.
        params.putString("imageLocalUrl", imgLocalUrl);
        params.putString("appName", "示例应用");
        params.putInt("cflag", 2);
        tencent.shareToQQ(activity, params, listener);
    }


}
