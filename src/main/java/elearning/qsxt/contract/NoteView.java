/*
 * Note screen contract paired with NotePresenter, in which notes are passed as lists of plain
 * strings.
 */
package elearning.qsxt.contract;

import com.obrario.libcommon.interfaces.BaseView;

import java.util.List;

public interface NoteView extends BaseView<NotePresenter> {
    void showNoteTitle(String title);

    void showNotes(List<String> notes);

    void appendNotes(List<String> notes);
}
