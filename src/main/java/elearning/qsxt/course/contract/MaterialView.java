/*
 * Callbacks a presenter drives on the material screen: loading and enabled states, closing,
 * errors, and a share result carrying a study record id and two fee offers.
 */
package elearning.qsxt.course.contract;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.Offer;

public interface MaterialView extends BaseView<MaterialPresenter> {
    void setMaterialLoading(boolean visible);
    void setMaterialEnabled(boolean enabled);
    void finishMaterial();
    void showMaterialShare(int studyRecordId, GetShareInfoResponse result, Offer classroomFeeOffer, Offer courseFeeOffer);
    void showMaterialError(String message);
}
