/*
 * Empty presenter type for VideoListView, adding nothing to BasePresenter.
 */
package elearning.qsxt.course.contract;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface VideoListPresenter extends BasePresenter {

}
