package elearning.qsxt.course.contract3;

import android.content.Intent;

import com.obrario.libcommon.interfaces.BaseView;

/**
 * View of a quiz list.
 */
public interface ForumView extends BaseView<Object> {

    /** No quiz, with the message to show */
    void showNoQuiz(String msg);

    /** A failed request, with the message to show */
    void showDialog(String msg);

    void showContent();

    /** Opens a quiz; the list reloads on return when asked */
    void openQuiz(Intent intent);

    /** Opens a quiz that needs face identification first */
    void openActivity(Intent intent);
}
