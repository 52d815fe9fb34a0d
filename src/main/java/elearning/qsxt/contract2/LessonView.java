/*
 * View contract for showing a lesson, clearing it, or showing error text.
 */
package elearning.qsxt.contract2;

import elearning.bean.response.LessonDetailResponse;

public interface LessonView {
    void showLesson(LessonDetailResponse data);

    void clearLesson();

    void showError(String message);
}
