/*
 * Share view contract whose presenter type is ShareListener; share results arrive as a token, an
 * error message or a full response.
 */
package elearning.qsxt.contract;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.GetShareInfoResponse;

public interface ShareView extends BaseView<ShareListener> {

    void showShareUrl(String shareToken);

    void showShareError(String message);

    void showShare(GetShareInfoResponse response);

    void onShareClicked();

}
