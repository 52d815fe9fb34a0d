/*
 * Paged playback view contract paired with DetailPresenter; share state arrives as a flag together
 * with a cached share response.
 */
package elearning.qsxt.contract;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.component.DCPageResponse;

public interface PagePlayView extends BaseView<DetailPresenter> {
    void showShareState(boolean canShare, GetShareInfoResponse cachedShareInfo);

    void onPageEnd();

    void showPage(DCPageResponse page);
}
