package elearning.qsxt.course.contract3;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.Offer;

/**
 * View of the sprint videos and the course offer that unlocks them.
 */
public interface OfferView extends BaseView<Object> {

    /** The offer request is over */
    void onFinish();

    void showOffer(Offer offer);

    void showToastMessage(String message);

    /** The video list changed */
    void loadOffers();

    /** The course detail was reloaded */
    void refreshOffers();
}
