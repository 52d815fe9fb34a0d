/*
 * Empty presenter contract that adds no methods; DetailView is typed on it.
 */
package elearning.qsxt.course.contract2;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface DetailPresenter extends BasePresenter {

}
