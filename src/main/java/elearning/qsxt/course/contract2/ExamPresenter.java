/*
 * Empty presenter contract that adds no methods; ExamView is typed on it.
 */
package elearning.qsxt.course.contract2;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface ExamPresenter extends BasePresenter {

}
