/*
 * Sends web pages and images to WeChat through the API handle taken from App, either to one chat
 * or to the timeline. A lazily created single instance keeps the latest Context, which is used for
 * toasts and for decoding the default thumbnail. Each public method chooses a scene flag and
 * routes to a private builder. The builder wraps the content in a WXMediaMessage, tags the request
 * with a timestamped transaction id and returns the result of sendReq. When WeChat is not
 * installed or the handle is null, the method shows a toast and returns false.
 */
package elearning.qsxt.common.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import edu.zalteno.qsxt.R;

import elearning.qsxt.common.App;

public class WeixinShare {
    private Context context;
    private static WeixinShare mInstance;
    private IWXAPI mWeixinAPI;

    private WeixinShare(Context context) {
        this.context = context;
        // The handle is read only here; if App returns null, isWXAppInstalled stays false for
        // every later call and no request is ever sent.
        mWeixinAPI = App.getWeixinAPI();
    }

    public static WeixinShare getInstance(Context context) {
        // Created once; each call replaces the kept Context with the one passed.
        if (mInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (WeixinShare.class) {
                if (mInstance == null) {
                    mInstance = new WeixinShare(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    /**
     * 检查是否支持微信
     *
     * @return
     */
    private boolean isWXAppInstalled() {
        // Checking for null first means a missing API handle is reported as if WeChat were not
        // installed, instead of throwing.
        return mWeixinAPI != null && mWeixinAPI.isWXAppInstalled();
    }

    /**
     * 分享网页给微信用户
     *
     * @param title       分享标题
     * @param description 分享描述
     * @param webUrl      网页地址
     * @param iconUrl     标题图片，如果没有，则传入空字符串
     * @return
     */
    public boolean shareWebpageToFriend(final String title, final String description, final String webUrl, final String iconUrl, Bitmap thumb) {
        // Starts as false so that the not-installed branch returns false without calling sendReq.
        boolean ok = false;
        if (!isWXAppInstalled()) {
            showToast("请先安装微信");
        } else {
            // true selects the single-chat scene in shareWebpage.
            ok = shareWebpage(title, description, webUrl, iconUrl, thumb, true);
        }
        return ok;
    }


    /**
     * 分享网页到朋友圈
     *
     * @param title       分享标题
     * @param description 分享描述
     * @param webUrl      网页地址
     * @param iconUrl     标题图片，如果没有，则传入空字符串
     * @return
     */
    public boolean shareWebpageToCircle(final String title, final String description, final String webUrl, final String iconUrl, Bitmap thumb) {
        boolean ok = false;
        if (!isWXAppInstalled()) {
            showToast("请先安装微信");
        } else {
            // false selects the timeline scene in shareWebpage.
            ok = shareWebpage(title, description, webUrl, iconUrl, thumb, false);
        }
        return ok;
    }

    /**
     * 分享网页到微信
     *
     * @param title       分享标题
     * @param description 分享描述
     * @param webUrl      网页地址
     * @param iconUrl     标题图片，如果没有，则传入空字符串
     * @param isToFriend  是否分享个好友
     * @return
     */
    private boolean shareWebpage(final String title, final String description, final String webUrl, final String iconUrl, Bitmap thumb, final boolean isToFriend) {
        // Callers reach this only after the install check, so mWeixinAPI is non-null by the time
        // sendReq runs.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;// 分享标题
        msg.description = description;// 分享描述
        // With no thumb given, the app logo drawable is decoded from the current Context's
        // resources and used instead.
        msg.setThumbImage(thumb == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.logo) : thumb);// 设置缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives "webpage" followed by the current time in milliseconds, so two requests differ
        // unless they are built in the same millisecond.
        req.transaction = buildTransaction("webpage");// 唯一标识
        req.message = msg;
        // true sends to a single chat (WXSceneSession); false posts to the timeline
        // (WXSceneTimeline).
        req.scene = isToFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        return mWeixinAPI.sendReq(req);
    }

    /**
     * 分享图片给微信朋友
     *
     * @param imagePath 图片本地地址
     * @return
     */
    public boolean shareImageToFriend(String imagePath) {
        // Chooses the String overload, so the image is read from the local file path rather than
        // from a Bitmap.
        return shareImage(imagePath, true);
    }

    /**
     * 分享图片到微信朋友圈
     *
     * @param imagePath 图片本地地址
     * @return
     */
    public boolean shareImageToCircle(String imagePath) {
        return shareImage(imagePath, false);
    }

    /**
     * * 分享图片给微信朋友
     *
     * @param image 需要分享的图片
     * @return
     */
    public boolean shareImageToFriend(Bitmap image) {
        // Chooses the Bitmap overload, which hands the in-memory image to WXImageObject.
        return shareImage(image, true);
    }

    /**
     * * 分享图片给微信朋友圈
     *
     * @param image 需要分享的图片
     * @return
     */
    public boolean shareImageToCircle(Bitmap image) {
        return shareImage(image, false);
    }

    /**
     * 对图片分享
     *
     * @param bitmap     需要分享的图片
     * @param isToFriend 是否分享给好友
     * @return
     */
    private boolean shareImage(Bitmap bitmap, boolean isToFriend) {
        boolean ok = false;
        if (!isWXAppInstalled()) {
            showToast("请先安装微信");
        } else {
            // The bitmap is handed to WXImageObject's constructor, unlike the path overload, which
            // sets a file path.
            WXImageObject imgObj = new WXImageObject(bitmap);

            WXMediaMessage msg = new WXMediaMessage(imgObj);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Image requests share the "img" prefix; only the millisecond suffix tells them apart.
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = isToFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            ok = mWeixinAPI.sendReq(req);

        }
        return ok;
    }

    /**
     * 对图片分享
     *
     * @param imagePath  图片本地地址
     * @param isToFriend 是否分享给好友
     * @return
     */
    private boolean shareImage(String imagePath, boolean isToFriend) {
        boolean ok = false;
        if (!isWXAppInstalled()) {
            showToast("请先安装微信");
        } else {
            WXImageObject imgObj = new WXImageObject();
            // The path is stored as given; this method reads no file.
            imgObj.setImagePath(imagePath);

            WXMediaMessage msg = new WXMediaMessage(imgObj);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = isToFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            ok = mWeixinAPI.sendReq(req);

        }
        return ok;
    }

    private String buildTransaction(String type) {
        // A null type yields only the millisecond timestamp; otherwise the type is used as a
        // prefix, as in "img" plus millis.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void showToast(String msg) {
        // Toasts go to the Context from the most recent getInstance call.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
