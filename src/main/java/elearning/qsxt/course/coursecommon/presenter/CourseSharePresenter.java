/*
 * Builds a promotional share image and sends it to WeChat or QQ. getShareImg loads a drawable
 * through Glide, draws the view's QR code onto it, draws two offers from OfferManager on top, and
 * passes the result to BitmapUtil.saveBitmap. It then dispatches on the clicked tab id. The WeChat
 * targets receive the bitmap itself, while the QQ targets receive the string returned by
 * saveBitmap. unsubscribe clears the view reference, so a Glide callback that arrives later
 * returns without doing anything.
 */
package elearning.qsxt.course.coursecommon.presenter;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import edu.zalteno.qsxt.R;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import elearning.qsxt.common.share.TencentShare;
import elearning.qsxt.common.share.WeixinShare;
import elearning.qsxt.course.boutique.qsdx.bean.collection.OfferManager;
import elearning.qsxt.course.coursecommon.contract.CourseShareContract;
import elearning.qsxt.utils.util.BitmapUtil;

public class CourseSharePresenter implements  CourseShareContract.Presenter{
    private CourseShareContract.View mView;
    private Activity mContext;
    public CourseSharePresenter(Activity context, CourseShareContract.View v){
        this.mContext = context;
        this.mView = v;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Pending Glide callbacks check mView, so clearing it here makes them stop before touching
        // the view.
        mView = null;
    }

    /**
     * 获取分享图片
     */
    @Override
    public void getShareImg(final int clickid) {
        // Glide delivers the bitmap asynchronously in onResourceReady. By then the screen may have
        // unsubscribed, which is why the callback re-checks mView.
        Glide.with(mContext)
                .load(R.drawable.share_out)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The view supplies the QR code and shows errors, so nothing can be
                        // composed without it.
                        if (mView == null) {
                            return;
                        }
                        Bitmap qrBitmap = BitmapUtil.drawQrcodeOnBitmap(mView.getQRCode(), resource);
                        // The QR-stamped bitmap gets the offers fetched with keys 3 and 2 drawn on
                        // it. A null result is treated as a failed composition.
                        Bitmap tempBitmap = BitmapUtil.drawOfferOnBitMap(mContext,qrBitmap,OfferManager.getInstance().getOffer(3),OfferManager.getInstance().getOffer(2));
                        if(tempBitmap != null){
                            // Only the QR and QQ-zone branches use this returned string; the
                            // WeChat branches share the in-memory bitmap.
                            String localurl = BitmapUtil.saveBitmap(mContext, tempBitmap);

                            // A clickid that matches none of the four tabs falls through silently,
                            // with no share and no message.
                            switch (clickid){
                                case R.id.tab_weixin:
                                    shareToWeixinFrients(tempBitmap);
                                    break;
                                case R.id.tab_weixin_moments:
                                    shareToWeixinMoments(tempBitmap);
                                    break;
                                case R.id.tab_qq:
                                    shareToQQ(localurl);
                                    break;
                                case R.id.tab_qq_zone:
                                    shareToQQZone(localurl);
                                    break;
                            }
                        }else{
                            // The error message appears only when the composed bitmap is null; a
                            // failed Glide load never reaches this callback.
                            mView.showMessage(mContext.getString(R.string.share_error));
                        }
                    }
                });

    }

    /**
     * 微信 分享给好友
     */
    @Override
    public void shareToWeixinFrients(Bitmap bitmap) {
        WeixinShare.getInstance(mContext).shareImageToFriend(bitmap);
    }

    /**
     * 微信 分享到微信朋友圈
     */
    @Override
    public void shareToWeixinMoments(Bitmap bitmap){
        WeixinShare.getInstance(mContext).shareImageToCircle(bitmap);
    }

    /**
     * qq 分享到qq
     */
    @Override
    public void shareToQQ(String localurl) {

        TencentShare.getInstance(mContext).shareImageToQQ(localurl);
    }

    /**
     * qq分享到qq空间
     */
    @Override
    public void shareToQQZone(String localurl){
        TencentShare.getInstance(mContext).shareImageToQZone(localurl);
    }

    /**
     * 检查是否有网络异常
     */
    private boolean isNetworkError() {
        return NetReceiver.isNetworkError(mContext);
    }
}
