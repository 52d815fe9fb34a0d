/*
 * Pairs the audio player screen with its presenter. The presenter drives the view through loading,
 * toasts, a confirm dialog, the playing state, showing, hiding and resetting the player, and the
 * end-of-playback state. getPlayerMessage is the one call that hands data back from the view.
 */
package elearning.qsxt.course.boutique.teachercert.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.qsxt.course.boutique.teachercert.view.AudioPlayerMessage;
import elearning.qsxt.utils.util.dialog.ConfirmListener;

/**
 * 播放协议
 */
public interface AudioPlayContract {

    interface View extends BaseView<AudioPlayContract.Presenter> {


        void showPlayerLoading();

        void showToast(String text);

        /**
         * Passes the title, message and both button labels as plain strings, so the caller builds
         * the text.
         */
        void showAudioDialog(String title,
                             String msg,
                             String cancel,
                             String ok,
                             ConfirmListener listener);

        void setPlaying(boolean playing);

        void hidePlayer();

        void showPlayer();

        void showPlaybackEnd();

        /**
         * The only view method with a result; every other method here is a command.
         */
        AudioPlayerMessage getPlayerMessage();

        void resetPlayer();

    }


    interface Presenter extends BasePresenter {
    }
}
