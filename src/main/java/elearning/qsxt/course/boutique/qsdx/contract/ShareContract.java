/*
 * Declares an empty presenter and a view whose loading, retry and content calls switch the screen
 * state, and that shows share info with a local and an other Offer, a title, messages and a
 * share-enabled flag.
 */
package elearning.qsxt.course.boutique.qsdx.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.Offer;

/**
 * 课程分享
 */
public interface ShareContract {
    interface Presenter2 extends BasePresenter {

    }

    interface View2 extends BaseView<Presenter2> {
        void showLoading();

        void hideLoading();

        void showRetry();

        void showContent();

        void showShareInfo(GetShareInfoResponse response, Offer localOffer, Offer otherOffer);

        void showMessage(String msg);

        void showTitle(String title);

        void setShareEnabled(boolean enabled);
    }
}
