/*
 * View side of sharing: toggles a sharing state, shows a share URL and hands the presenter the
 * poster, QR code, avatar and banner images as bitmaps.
 */
package elearning.qsxt.course.classdetail;

import android.graphics.Bitmap;

import com.obrario.libcommon.interfaces.BaseView;

public interface ShareView extends BaseView<SharePresenter>{
    void setSharing(boolean hasSharing);
    void showShareUrl(String url);
    /**下面方法都返回图片的bitmap**/
    Bitmap getPosterBitmap();

    Bitmap getQrCodeBitmap();

    Bitmap getAvatarBitmap();

    Bitmap getBannerBitmap();
}
