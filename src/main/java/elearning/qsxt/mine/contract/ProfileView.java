/*
 * View for ProfilePresenter that shows the courses or an empty state.
 */
package elearning.qsxt.mine.contract;

import com.obrario.libcommon.interfaces.BaseView;

public interface ProfileView extends BaseView<ProfilePresenter> {
    void showCourses();
    void showEmpty();
}
