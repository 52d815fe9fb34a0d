/*
 * Chapter screen contract paired with ChapterPresenter, taking a title string and a refresh
 * request.
 */
package elearning.qsxt.contract;

import com.obrario.libcommon.interfaces.BaseView;

public interface ChapterView extends BaseView<ChapterPresenter> {
    void showChapterTitle(String title);

    void refreshChapters();
}
