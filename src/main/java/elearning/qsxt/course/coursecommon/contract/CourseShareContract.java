/*
 * Pairs a course share screen with its Presenter. The Presenter fetches the share image for a
 * folder, sends a Bitmap to WeChat moments or friends, and sends a URL to QQ or QQ Zone. The View
 * supplies a QR code bitmap and shows messages.
 */
package elearning.qsxt.course.coursecommon.contract;

import android.graphics.Bitmap;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

public interface CourseShareContract {

    interface Presenter extends BasePresenter {
        /**
         * 获取分享所需的图片
         */
        void getShareImg(int folder);

        /**
         * 分享到微信朋友圈
         */
        void shareToWeixinMoments(Bitmap image);

        /**
         * 分享到微信好友
         */
        void shareToWeixinFrients(Bitmap image);

        /**
         * 分享到QQ
         */
        void shareToQQ(String url);


        /**
         * 分享到QQ空间
         */
        void shareToQQZone(String url);


    }

    interface View extends BaseView<Presenter> {
        Bitmap getQRCode();

        void showMessage(String msg);

    }

}
