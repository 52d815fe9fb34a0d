/*
 * Pairs an audio screen with its Presenter: the Presenter loads audio data for a RecommendRequest,
 * and the View shows that data, refreshes itself or shows a message.
 */
package elearning.qsxt.course.boutique.teachercert.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.request.RecommendRequest;

public interface AudioContract {

    interface Presenter extends BasePresenter {
        void initAudioData(RecommendRequest rescommendRequest);
    }

    interface View extends BaseView<Presenter> {
        void showMsg(String msg);

        void refreshView();

        void showAudioData();
    }
}
