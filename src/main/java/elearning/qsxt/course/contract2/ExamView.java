/*
 * View contract, typed on ExamPresenter, for a screen with audio playback. Besides text, retry and
 * answer detail, it exposes playback states such as loading, preparing, a playing flag, finished
 * and hidden controls, and it hands the presenter an AudioPlayerMessage.
 */
package elearning.qsxt.course.contract2;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.qsxt.course.boutique.teachercert.view.AudioPlayerMessage;
import elearning.qsxt.utils.callback.ConfirmListener;

public interface ExamView extends BaseView<ExamPresenter> {
    void showText(String text);

    void showAudioDetail(String currentRightAnswer,
                         String lastOptions,
                         String analyzeString,
                         String createString,
                         ConfirmListener confirmListener);

    void showRetry();

    AudioPlayerMessage getAudioMessage();

    void showLoading();

    void showFinished();

    void hideControls();

    void showPreparing();

    void setPlaying(boolean isPlaying);

}
