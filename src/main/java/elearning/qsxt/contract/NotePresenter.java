/*
 * Adds nothing to BasePresenter; NoteView is parameterized with it as its presenter.
 */
package elearning.qsxt.contract;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface NotePresenter extends BasePresenter {
}
