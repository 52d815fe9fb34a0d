/*
 * Adds nothing to BasePresenter; ChapterView is parameterized with it as its presenter.
 */
package elearning.qsxt.contract;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface ChapterPresenter extends BasePresenter {
}
