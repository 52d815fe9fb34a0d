/*
 * Declares the presenter and view pair for a help and feedback screen: the presenter sets up a
 * cloud service and user and loads a post, while the view switches between feedback, error and
 * abnormal states.
 */
package elearning.qsxt.mine.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

public interface HelpFeedbackContract {

    interface Presenter extends BasePresenter {
        void createCloudUser();

        void loadPost();

        void initCloudService();
    }

    interface View extends BaseView<HelpFeedbackContract.Presenter> {
        void showErrorToast();
        void showFeedbackView();
        void showAbnormalView();
        void turnToKFAction();
    }
}
