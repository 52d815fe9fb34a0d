/*
 * Declares a paired control-bar contract: the presenter changes the bar's visibility, size and
 * lifetime, and the view exposes its container and current state.
 */
package elearning.qsxt.course.coursecommon.contract;

import android.widget.LinearLayout;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

public interface ControlBarContract {
    interface Presenter2 extends BasePresenter {
        void show();

        void hide();

        void setSize(int width, int height);

        void toggle();

        void release();
    }

    interface View2 extends BaseView<Presenter2> {

        LinearLayout getContainer();

        boolean isVisible();

        /**
         * The height's unit is not set by this interface.
         */
        int getBarHeight();
    }
}
