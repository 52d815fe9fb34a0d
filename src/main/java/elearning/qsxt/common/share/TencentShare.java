/*
 * Wraps the Tencent QQ SDK to share web links and images to QQ chats and QZone. One lazily created
 * instance holds the SDK handle and the Activity from the latest getInstance call, which every
 * share call and toast uses. Each share method first checks that QQ is installed and otherwise
 * only shows a toast. When QQ is installed, the method fills a Bundle with request keys and hands
 * it to the SDK together with one shared listener that reports the result.
 */
package elearning.qsxt.common.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import edu.zalteno.qsxt.R;

import java.util.ArrayList;

public class TencentShare {

    private Activity context;
    private Tencent mTencent;
    private static TencentShare mInstance;

    private TencentShare(Activity context) {
        this.context = context;
        // The SDK handle is built from the Activity passed on the first call only and kept for the
        // life of the instance.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }

    /**
     * 获取分享实例
     */
    public static TencentShare getInstance(Activity context) {
        // Created once; each call makes the Activity passed the one that shares and shows toasts.
        if (mInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (TencentShare.class) {
                if (mInstance == null) {
                    mInstance = new TencentShare(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    /**
     * 分享回调
     */
    private IUiListener UiListener = new IUiListener() {
        @Override
        public void onComplete(Object arg0) {
            // Every outcome is reported only as a toast, using the Activity of the last getInstance.
            showToast(context.getResources().getString(R.string.share_success));
        }

        @Override
        public void onError(UiError arg0) {
            showToast(context.getResources().getString(R.string.share_error));
        }

        @Override
        public void onCancel() {
            showToast(context.getResources().getString(R.string.share_cancel));
        }
    };

    /**
     * 分享到QQ
     *
     * @param title        分享标题
     * @param description  分享描述信息
     * @param targetUrl    链接地址
     * @param iconImageUrl 缩略图
     */
    public void shareToQQ(String title, String description, String targetUrl, String iconImageUrl) {
        // iconImageUrl must not be null, since equals is called on it; an empty string leaves the
        // image list empty.
        if (!mTencent.isQQInstalled(context)) {
            showToast("请先安装QQ");
        } else {
            ArrayList<String> imgList = new ArrayList<>();
            if (!iconImageUrl.equals("")) {
                imgList.add(iconImageUrl);
            }
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("targetUrl", targetUrl);
            params.putString("summary", description);
            params.putString("title", title);
            params.putStringArrayList("imageUrl", imgList);
            params.putString("appName", "青书学堂");
            params.putInt("cflag", 2);
            // The same listener instance receives the outcome of every share this class starts.
            mTencent.shareToQQ(context, params, UiListener);
        }

    }

    /**
     * 分享到空间
     *
     * @param title        分享标题
     * @param description  分享描述信息
     * @param targetUrl    链接地址
     * @param iconImageUrl 缩略图
     */
    public void shareToQZone(String title, String description, String targetUrl, String iconImageUrl) {
        // Same link share as shareToQQ, but it sets no cflag key and sends through shareToQzone.
        if (!mTencent.isQQInstalled(context)) {
            showToast("请先安装QQ");
        } else {
            ArrayList<String> imglist = new ArrayList<>();
            if (!iconImageUrl.equals("")) {
                imglist.add(iconImageUrl);
            }
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", description);
            params.putString("targetUrl", targetUrl);
            params.putStringArrayList("imageUrl", imglist);
            params.putString("appName", "青书学堂");
            mTencent.shareToQzone(context, params, UiListener);
        }
    }


    /**
     * 使用QQ分享图片的接口
     *
     * @param imageUrl 图片地址
     */
    public void shareImageToQQ(String imageUrl) {
        // Unlike the link shares, the image goes in as a single local path string rather than a
        // list of URLs.
        if (!mTencent.isQQInstalled(context)) {
            showToast("请先安装QQ");
        } else {
            Bundle params = new Bundle();
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", imageUrl);
            params.putString("appName", "青书学堂");
            params.putInt("cflag", 2);
            mTencent.shareToQQ(context, params, UiListener);
        }


    }

    /**
     * 使用QQ空间的发表说说接口，可发表图文等说说到QQ空间
     *
     * @param imageUrl
     */
    public void shareImageToQZone(String imageUrl) {
        if (!mTencent.isQQInstalled(context)) {
            showToast("请先安装QQ");
        } else {
            Bundle params = new Bundle();
            params.putInt("req_type", 3);
            ArrayList<String> imgs = new ArrayList<>();
            // TextUtils.isEmpty treats null and empty alike, so here a null imageUrl just yields
            // an empty list.
            if (!TextUtils.isEmpty(imageUrl)) {
                imgs.add(imageUrl);
            }
            params.putStringArrayList("imageUrl", imgs);
            params.putString("appName", "青书学堂");
            // Uses publishToQzone, the post-to-QZone call, rather than shareToQzone.
            mTencent.publishToQzone(context, params, UiListener);
        }
    }


    /**
     * Uses the latest Activity from getInstance, so toasts appear on whichever screen last asked
     * for the instance.
     */
    private void showToast(String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }
}
