/*
 * Empty presenter contract that adds no methods; ListView2 is typed on it.
 */
package elearning.qsxt.course.contract2;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface ListPresenter extends BasePresenter {

}
