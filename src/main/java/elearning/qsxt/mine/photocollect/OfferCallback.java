/*
 * Handles the result of an offer lookup for the identity verification screen. A loaded offer opens
 * the order confirmation screen for a result, with refunds turned off and a custom label for the
 * button shown after payment succeeds. An error is shown as a toast.
 */
package elearning.qsxt.mine.photocollect;

import android.content.Intent;

import com.obrario.libcommon.utils.ToastUtil;

import elearning.bean.response.Offer;
import elearning.disposable.R;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.coursecommon.model.OfferManager;

/**
 * 回调
 */
class OfferCallback implements OfferManager.OfferResultCallback {
    final IdentityVerificationActivity activity;

    OfferCallback(IdentityVerificationActivity activity) {this.activity = activity;}

    @Override
    public void onOfferLoaded(Offer offer) {
        Intent orderIntent = new Intent(activity.activityContext, OrderConfirmActivity.class);
        orderIntent.putExtra("currentOffer", offer);
        orderIntent.putExtra("canRefund", false);
        orderIntent.putExtra("paySuccessButtonText", activity.getString(R.string.contact_instructor));
        // The activity gets 561 back as the request code when the order screen finishes.
        activity.startActivityForResult(orderIntent, 561);
    }

    @Override
    public void onError(String message) {ToastUtil.toast(activity.activityContext, message);}
}
