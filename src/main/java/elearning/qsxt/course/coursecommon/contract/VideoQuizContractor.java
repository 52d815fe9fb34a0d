/*
 * Pairs a video quiz screen with a sharing Presenter. getShareInfo takes a survey id and type, and
 * the four share calls take no arguments. The View exposes its resource id, share container and
 * full-screen state.
 */
package elearning.qsxt.course.coursecommon.contract;

import android.widget.LinearLayout;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

public interface VideoQuizContractor {
    interface View extends BaseView<Presenter> {
        int getResId();

        LinearLayout getShareContainer();

        boolean isFullScreen();
    }

    interface Presenter extends BasePresenter {
        void getShareInfo(int surveyId, int type);

        void shareToWeixinMoments();

        void shareToWeixinFrients();

        void shareToQQ();

        void shareToQQZone();

    }
}
