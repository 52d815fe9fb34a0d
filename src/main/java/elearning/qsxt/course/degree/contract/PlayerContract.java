/*
 * Declares a player view that can show a placeholder, a message or a URL and can start an Intent.
 * It comes with an empty presenter, and View2 extends BaseView without a type argument.
 */
package elearning.qsxt.course.degree.contract;

import android.content.Intent;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

public interface PlayerContract {
    interface Presenter2 extends BasePresenter{

    }
    interface View2 extends BaseView{
        void showPlaceholder();

        void startActivity(Intent intent);

        void showMessage(String szPlaying);

        void showUrl(String url);
    }
}
