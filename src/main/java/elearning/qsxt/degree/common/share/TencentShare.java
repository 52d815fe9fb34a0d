/*
 * Wraps the Tencent SDK's share calls for QQ friends and Qzone behind a process-wide singleton.
 * getInstance builds the Tencent object once, with the first Activity, and stores each later
 * Activity so that shares start from the current screen. Both share methods fill a Bundle with the
 * SDK's parameter keys. They also pass a listener that reacts only to errors, by showing a toast.
 */
package elearning.qsxt.degree.common.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 描述：腾讯开放平台分享
 */
public class TencentShare {
    private Tencent mTencent;
    private Activity context;
    /**
     * Created once on first use. Each call to getInstance replaces the kept Activity with the one
     * passed.
     */
    private static TencentShare mInstance = null;

    /**
     * mTencent is created only here, so the app id and the Activity it was built with stay fixed
     * for the life of the process.
     */
    private TencentShare(Activity context) {
        this.context = context;
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }

    public static TencentShare getInstance(Activity context) {
        if (mInstance == null) {
            synchronized (TencentShare.class) {
                if (mInstance == null) {
                    mInstance = new TencentShare(context);
                }
            }
        }
        // This runs on every call, so each share and each error toast uses the Activity from the
        // most recent getInstance.
        mInstance.context = context;
        return mInstance;
    }

    /**
     * 分享给qq好友
     *
     * @param title       标题
     * @param description 对标题的补充
     * @param url         点击后跳转的url
     * @param imgList     图片url列表
     */
    public void shareToQQ(String title, String description, String url, ArrayList<String> imgList) {
        // Keys and values go in as the SDK reads them; imgList is passed unchanged, so a null list
        // reaches the SDK as null.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", url);
        params.putString("appName", "示例应用");
        params.putStringArrayList("imageUrl", imgList);
        params.putInt("cflag", 2);
        // Completion and cancel are ignored; only onError reacts, by showing a toast on the kept
        // Activity.
        mTencent.shareToQQ(context, params, new IUiListener() {
            @Override
            public void onComplete(Object arg0) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(UiError arg0) {
                Toast.makeText(context, "分享出错", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 发布qq空间
     *
     * @param title       标题
     * @param description 对标题的补充
     * @param url         点击后跳转的url
     * @param imgList     图片url列表
     */
    public void shareToQzone(String title, String description, String url, ArrayList<String> imgList) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", url);
        params.putString("appName", "示例应用");
        // A null or empty image list is replaced with a new empty list, so "imageUrl" is always
        // set. For example, imgList null gives imageUrl = [].
        if (imgList != null && imgList.size() != 0)
            params.putStringArrayList("imageUrl", imgList);
        else {
            ArrayList<String> list = new ArrayList<String>();
            params.putStringArrayList("imageUrl", list);
        }
        mTencent.shareToQzone(context, params, new IUiListener() {
            @Override
            public void onComplete(Object arg0) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(UiError arg0) {
                Toast.makeText(context, "分享出错", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
