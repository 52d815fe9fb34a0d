/*
 * View contract bound to NewWordListPresenter, declaring no methods of its own.
 */
package elearning.qsxt.course.newword.view;

import com.obrario.libcommon.interfaces.BaseView;

public interface NewWordListView extends BaseView<NewWordListPresenter> {
}
