/*
 * Sends a combined text, image and webpage share to Sina Weibo through its SDK, held in a
 * process-wide singleton. The first getInstance creates the share API with the first Activity and
 * registers the app once; later calls only swap the kept Activity that sendRequest uses. share
 * builds its message from one title, description, link and thumbnail. handleResponse passes an
 * Intent and the caller's response handler straight to the SDK.
 */
package elearning.qsxt.degree.common.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

/**
 * 描述：新浪微博分享
 */
public class WeiboShare {
    private Activity context;
    /**
     * Single instance built on the first getInstance call, which registers with the SDK once. Each
     * getInstance call replaces the kept Activity with the one passed.
     */
    private static WeiboShare mInstance = null;
    /**
     * Created and registered only in the constructor, so it stays tied to the first Activity for
     * the life of the process.
     */
    private IWeiboShareAPI mWeiboShareAPI = null;

    private WeiboShare(Activity context) {
        this.context = context;
        // 创建微博 SDK 接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
        // 注册到新浪微博
        mWeiboShareAPI.registerApp();
    }

    public static WeiboShare getInstance(Activity context) {
        if (mInstance == null) {
            synchronized (TencentShare.class) {
                if (mInstance == null) {
                    mInstance = new WeiboShare(context);
                }
            }
        }
        // Every call overwrites the kept Activity, so sendRequest always starts from the latest
        // one passed.
        mInstance.context = context;
        return mInstance;
    }

    public void handleResponse(Intent intent, IWeiboHandler.Response resp) {
        mWeiboShareAPI.handleWeiboResponse(intent, resp);
    }

    public void share(String title, String description, String url, Bitmap thumb) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        // description is reused three times: as this text part, as the webpage description, and as
        // its default text. title appears only in the webpage object.
        textObject.text = description;
        weiboMessage.textObject = textObject;

        ImageObject imageObject = new ImageObject();
        // The same thumbnail serves as both the image part and the webpage thumbnail.
        imageObject.setImageObject(thumb);
        weiboMessage.imageObject = imageObject;

        // 网页消息对象
        weiboMessage.mediaObject = getWebpageObj(title, description, url, thumb);

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(context, request);

    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */

    private WebpageObject getWebpageObj(String title, String description, String url, Bitmap thumb) {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID on each call gives every webpage object its own identity, even when title
        // and url repeat.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = description;
        // 设置缩略图
        mediaObject.setThumbImage(thumb);
        mediaObject.actionUrl = url;
        mediaObject.defaultText = description;
        return mediaObject;
    }

}
