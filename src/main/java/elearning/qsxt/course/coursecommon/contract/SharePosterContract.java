/*
 * Defines a share-poster contract. The presenter shares offers, returns the poster's study data
 * and selects a template by numeric id. The view reports loading, receives the resulting share URL
 * and supplies the bitmaps the poster is built from.
 */
package elearning.qsxt.course.coursecommon.contract;

import android.graphics.Bitmap;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.Offer;
import elearning.bean.response.ShareGainInfo;
import elearning.qsxt.course.coursecommon.model.CourseStudyInfo;

public interface SharePosterContract {
    interface Presenter2 extends BasePresenter {
        /**
         * Takes two separate offers, a general one and a WeChat one, plus an int index whose range
         * this interface leaves open.
         */
        void share(Offer offer, Offer wechatOffer, ShareGainInfo shareRes, int offerIndex, String experience);

        CourseStudyInfo getPoster();

        void selectTemplate(int templateId);

    }

    interface View2 extends BaseView<Presenter2> {
        void setLoading(boolean loading);

        void setShareUrl(String url);

        Bitmap getPosterBitmap();

        Bitmap getAvatarBitmap();

        Bitmap getQrBitmap();

        Bitmap getBackgroundBitmap();

    }
}
