/*
 * Declares an empty presenter and a view that shows share info together with a local Offer and an
 * other Offer, tagged by the int who, plus messages, button enabling, a refresh indicator and a
 * login prompt.
 */
package elearning.qsxt.course.boutique.qsdx.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.Offer;

/**
 * 课程优惠
 */
public interface OfferContract {
    interface Presenter2 extends BasePresenter {

    }

    interface View2 extends BaseView<Presenter2> {
        void showOffers(int who, GetShareInfoResponse response, Offer local, Offer other);

        void showMessage(String msg);

        void setButtonEnabled(boolean enabled);

        void setRefreshing(boolean refreshing);

        void showLoginPrompt();
    }
}
