/*
 * Callbacks for the payment screen: show an offer, an error response or message, a loading state,
 * and a result given as a type with two messages.
 */
package elearning.qsxt.course.contract;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.ErrorResponse;
import elearning.bean.response.Offer;

public interface PaymentView extends BaseView<PaymentPresenter> {
    void showOffer(Offer result);
    void showErrorResponse(ErrorResponse errorResponse);
    void showPaymentLoading();
    void showPaymentError(String message);
    void showPaymentResult(int type, String msg1, String msg2);
}
