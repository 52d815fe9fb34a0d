/*
 * Callbacks for editing a lesson's video item from its date view, and for deleting a teacher video
 * by id.
 */
package elearning.qsxt.course.train.listener;

import elearning.qsxt.course.train.model.LessonDateVideo;
import elearning.qsxt.course.train.view.LessonVideoDateView;
import elearning.qsxt.course.train.view.LessonVideoView;

/**
 * 学习内容的修改和删除
 */

public interface MenuVideoListener {
    void onMenuListener(LessonVideoDateView view, LessonVideoView item);

    void onDeleteListener(LessonDateVideo dateVideo, String teacherVideoId);
}
