/*
 * Runs the scan loop on the activity's thread. It starts a decode thread, asks the camera for
 * frames addressed to that thread with code 258, and reacts to the codes that come back. A state
 * value gates the loop: autofocus repeats only in PREVIEW, a successful decode moves to SUCCESS
 * and hands the text to the activity, and DONE stops it during shutdown.
 */
package elearning.qsxt.mine.capture;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.obrario.libcommon.netbroadcast.NetReceiver;

import elearning.qsxt.mine.activity.CaptureActivity;
import elearning.qsxt.mine.scancode.view.ResultPointCallback;

import java.util.Vector;

/**
 * 摄像头界面的handler，负责与{@link DecodeThread}交互
 */
public final class CaptureActivityHandler extends Handler {

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;

    private State state;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
                new ResultPointCallback(activity.getViewfinderView()));
        decodeThread.start();
        // Starting in SUCCESS lets restartPreviewAndDecode pass its guard for the first cycle.
        state = State.SUCCESS;

        CameraManager.getInstance().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        // While the network is down, every incoming message is treated as code 24576, whatever
        // code it was sent with.
        if (NetReceiver.isNetworkError(activity)) {
            message.what = 24576;
        }
        else {
            activity.setTranslucentStatus(false);
        }
        switch (message.what) {
            case 257: // auto focus
                if (state == State.PREVIEW) {
                    // Re-arms focus; the focus callback posts 257 again after its delay, so
                    // focusing repeats while previewing.
                    CameraManager.getInstance().requestAutoFocus(this, 257);
                }
                break;
            case 24576: // no network
                state = State.PREVIEW;
                activity.setTranslucentStatus(true);
                CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), 258);
                break;
            case 260: // decode failed
                state = State.PREVIEW;
                CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), 258);
                break;
            case 259: // decode succeeded
                if (NetReceiver.isNetworkError(activity)) {
                    // Focuses first and comes back as 24576 after the focus delay, which then asks
                    // for a new frame instead of reporting the result.
                    CameraManager.getInstance().requestAutoFocus(this, 24576);
                } else {
                    state = State.SUCCESS;
                    activity.handleDecodeResult(message.obj.toString());
                }
                break;
            default:
                break;
        }


    }

    public void quitSynchronously() {
        // DONE is set first, so a pending 257 no longer re-arms autofocus.
        state = State.DONE;
        CameraManager.getInstance().stopPreview();
        // 263 asks the decode thread to quit
        Message quit = Message.obtain(decodeThread.getHandler(),
                263);
        quit.sendToTarget();
        try {
            // Blocks until the decode thread ends; an interrupt skips the wait.
            decodeThread.join();
        } catch (InterruptedException e) {
        }

        // Results the decode thread posted before it quit are dropped.
        removeMessages(259);
        removeMessages(260);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), 258);
            CameraManager.getInstance().requestAutoFocus(this, 257);
            activity.shouldEnableSwipeBack();
        }
    }

}
