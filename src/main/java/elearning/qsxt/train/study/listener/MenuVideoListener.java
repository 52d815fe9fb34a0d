/*
 * Callback contract for a video menu: one call carries a date view with its video view, the other
 * reports a lesson video deletion under a key.
 */
package elearning.qsxt.train.study.listener;

import elearning.qsxt.train.study.model.LessonDateVideo;
import elearning.qsxt.train.study.view.LessonVideoDateView;
import elearning.qsxt.train.study.view.LessonVideoView;

public interface MenuVideoListener {
	void onMenuListener(LessonVideoDateView mVideoDateView, LessonVideoView mVideo);

	/** 删除 */
	void onDeleteListener(LessonDateVideo lessonVideo, String key);
}
