/*
 * Declares an empty presenter and a view that can show an empty state, one video's position, name
 * and URL, a duration, an ErrorResponse or a plain message.
 */
package elearning.qsxt.course.boutique.qsdx.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.ErrorResponse;

public interface ErrorContract {
    interface Presenter2 extends BasePresenter {

    }

    interface View2 extends BaseView<Presenter2> {
        void showEmpty();

        void showVideoInfo(int pos, String name, String url);

        void showDuration(long duration);

        void showError(ErrorResponse error);

        void showMessage(String msg);
    }
}
