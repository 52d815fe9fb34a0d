/*
 * Callbacks for sharing: show a url or share info with two fee offers, toggle enabling, report
 * success, messages or an empty state, stop loading and close.
 */
package elearning.qsxt.course.contract;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.Offer;

public interface ShareView extends BaseView<SharePresenter> {
    void showShareUrl(String url);
    void finishShare();
    void setShareEnabled(boolean enabled);
    void showShareInfo(GetShareInfoResponse result, Offer classroomFeeOffer, Offer courseFeeOffer);
    void showMessage(String message);
    void onShareSuccess();
    void showEmpty();
    void dismissLoading();
}
