/*
 * Sends web pages, bitmaps and image files to a WeChat chat or to the timeline through the
 * app-wide IWXAPI that AppState provides. getInstance rebuilds the cached helper whenever the held
 * Activity is gone or differs from the one passed in. Web page shares first load the thumbnail
 * with Glide, shrink it to about 32 KB, show a progress dialog during the load, and send from the
 * load callback. Bitmap and file shares send at once and return the result of sendReq. Every send
 * path first checks that WeChat is installed.
 */
package elearning.qsxt.common.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import elearning.qsxt.common.AppState;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 分享到微信辅助类
 */
public class WxShareHelper extends WeakActivityHolder {
    private static volatile WxShareHelper instance;
    /**
     * Can be null. isWxInstalled treats null as not installed, so the send paths stop before using
     * it.
     */
    private final IWXAPI wxApi;

    private WxShareHelper(Activity activity) {
        super(activity);
        this.wxApi = AppState.getWxApi();
    }

    /**
     * Unlike the QQ helper, this one also rebuilds when a different live Activity is passed. With
     * a helper bound to A, a call with B returns a new helper bound to B.
     */
    public static synchronized WxShareHelper getInstance(Activity activity) {
        if (instance == null
                || instance.activityRef == null
                || instance.activityRef.get() == null || instance.activityRef.get() != activity) {
            instance = new WxShareHelper(activity);
        }
        return instance;
    }

    private String buildTransaction(final String type) {
        // Joins the type and the current milliseconds so each request carries its own transaction
        // value. For example, "img" at 1000 ms gives "img1000", and a null type gives just "1000".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void showToast(String text) {
        Activity activity = activityRef.get();
        if (getActivity() == null) {
            return;
        }

        ToastUtil.toast(activity, text);
    }

    public boolean isWxInstalled() {
        return wxApi != null && wxApi.isWXAppInstalled();
    }

    public void shareWebpageToSession(String title, String description, String detailUrl, String imgUrl) {
        if (!isWxInstalled()) {
            showToast(getActivity().getString(2131756379));
            return;
        }
        // The two web page methods differ only in this flag. The lambda captures it to choose the
        // scene once the thumbnail arrives.
        boolean toSession = true;
        // The send happens later, in the Glide callback, so this method returns before anything is
        // sent and the result of sendReq is discarded.
        loadBitmapAndShare(imgUrl, bitmap -> sendWebpage(title, description, detailUrl, bitmap, toSession));
    }

    public void shareWebpageToTimeline(String title, String description, String detailUrl, String imgUrl) {
        if (!isWxInstalled()) {
            showToast(getActivity().getString(2131756379));
            return;
        }
        boolean toSession = false;
        loadBitmapAndShare(imgUrl, bitmap -> sendWebpage(title, description, detailUrl, bitmap, toSession));
    }

    public boolean shareImageFileToSession(String filePath) {
        return sendImageFile(filePath, true);
    }

    public boolean shareBitmapToSession(Bitmap bitmap) {
        return sendBitmap(bitmap, true);
    }

    private boolean sendWebpage(String title, String description, String detailUrl,
                                Bitmap bitmap, boolean toSession) {
        // The Activity may have been collected by the time the thumbnail load finishes. In that
        // case nothing is sent and false is returned.
        Context context = getActivity();
        if (context == null) {
            return false;
        }

        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = detailUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObj);
        msg.title = title;
        msg.description = description;
        // A null bitmap means the thumbnail load failed, so a bundled drawable is used as the
        // thumbnail instead.
        msg.setThumbImage(
                bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(), 2131231782));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // true selects a chat; false selects the timeline.
        req.scene = toSession ? SendMessageToWX.Req.WXSceneSession :
                SendMessageToWX.Req.WXSceneTimeline;
        return wxApi.sendReq(req);
    }

    public boolean shareImageFileToTimeline(String filePath) {
        return sendImageFile(filePath, false);
    }

    public boolean shareBitmapToTimeline(Bitmap bitmap) {
        return sendBitmap(bitmap, false);
    }

    private boolean sendBitmap(Bitmap bitmap, boolean toSession) {
        if (!isWxInstalled()) {
            showToast(getActivity().getString(2131756379));
            return false;
        }

        // Sends the bitmap directly, with no size reduction, unlike the web page thumbnail.
        WXImageObject imageObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage(imageObj);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = toSession ? SendMessageToWX.Req.WXSceneSession :
                SendMessageToWX.Req.WXSceneTimeline;
        return wxApi.sendReq(req);
    }

    private boolean sendImageFile(String filePath, boolean toSession) {
        if (!isWxInstalled()) {
            showToast(getActivity().getString(2131756379));
            return false;
        }

        WXImageObject imgObj = new WXImageObject();
        // WeChat reads the image from this path, so the file must still exist when WeChat handles
        // the request.
        imgObj.setImagePath(filePath);

        WXMediaMessage msg = new WXMediaMessage(imgObj);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = toSession?SendMessageToWX.Req.WXSceneSession :
                SendMessageToWX.Req.WXSceneTimeline;
        return wxApi.sendReq(req);
    }

    /**
     * 加载图片并缩放到约32KB以内后回调
     */
    private void loadBitmapAndShare(String imgUrl, final BitmapCallback callback) {
        BitmapTypeRequest<String> builder = Glide.with(getActivity()).load(imgUrl).asBitmap();
        builder.transform(new BitmapTransformation[]{new BitmapTransformation(getActivity()) {
                      @Override
                      protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                          // Images already under 32 KB pass through unchanged.
                          if (toTransform.getByteCount() < 32 * 1024) {
                              return toTransform;
                          } else {
                              // Dividing both sides by the square root of the byte ratio divides
                              // the byte count by the full ratio. For example, a 200x200 ARGB_8888
                              // image is 160000 bytes, the ratio is about 2.21, and it is scaled
                              // to 90x90, which is 32400 bytes. Truncating to int keeps the result
                              // at or just under the limit.
                              float mRatio = (float) Math.sqrt(toTransform.getByteCount() / (32f * 1024f));
                              int dstWidth = (int) (toTransform.getWidth() / mRatio);
                              int dstHeight = (int) (toTransform.getHeight() / mRatio);
                              return Bitmap.createScaledBitmap(toTransform, dstWidth, dstHeight, false);
                          }
                      }

                      @Override
                      public String getId() {
                          // Glide 3 uses this id in the cache key, so results from this
                          // transformation are cached separately from other transformations.
                          return "WeixinShareImageScale";
                      }
                  }}
        );
        builder.into(new SimpleTarget<Bitmap>() {

                      // Each load creates its own target object, so every share gets its own
                      // dialog reference.
                      ProgressDialog progressDialog;

                      @Override
                      public void onLoadStarted(Drawable placeholder) {
                          // If the Activity is gone when loading starts, no dialog is created and
                          // deliver skips the dismiss.
                          if (getActivity() != null)
                              progressDialog = CustomDialogUtils.showProgressDialog(getActivity());
                      }

                      @Override
                      public void onLoadFailed(Exception ex, Drawable errorDrawable) {
                          // The failed request is cleared, and null is still delivered so the
                          // share goes ahead with the fallback thumbnail.
                          Glide.clear(this);
                          deliver(null);
                      }

                      @Override
                      public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                          deliver(resource);
                      }

                      private void deliver(Bitmap bmp) {
                          // When the Activity is gone, nothing is delivered and the web page share
                          // is dropped.
                          if (getActivity() != null) {
                              if (progressDialog != null) {
                                  progressDialog.dismiss();
                              }
                              callback.onBitmapReady(bmp);
                          }
                      }
                  }
        );
    }

    /**
     * Only loadBitmapAndShare uses it. The bitmap passed in is null when the load failed.
     */
    private interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }
}
