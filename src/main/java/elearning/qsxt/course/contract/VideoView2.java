/*
 * View contract that shows toast messages and lets the presenter ask whether the video is ready,
 * playing or paused.
 */
package elearning.qsxt.course.contract;

import com.obrario.libcommon.interfaces.BaseView;

public interface VideoView2 extends BaseView<VideoPresenter> {
    void showToastMessage(String message);
    boolean isVideoReady();
    boolean isVideoPlaying();
    boolean isVideoPaused();
}
