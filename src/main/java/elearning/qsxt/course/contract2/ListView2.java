/*
 * View contract for ListPresenter that switches between an empty layout and a list.
 */
package elearning.qsxt.course.contract2;

import com.obrario.libcommon.interfaces.BaseView;

public interface ListView2 extends BaseView<ListPresenter> {
    //显示空布局
    void showEmpty();

    //显示列表
    void showList();
}
