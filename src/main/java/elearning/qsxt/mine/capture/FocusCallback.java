/*
 * Passes each autofocus result, as a Boolean message object, to the handler and code set by
 * setHandler, then disarms itself so one request yields at most one message.
 */
package elearning.qsxt.mine.capture;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

final class FocusCallback implements Camera.AutoFocusCallback {

  private Handler handler;
  private int message;

  void setHandler(Handler handler, int message) {
    this.handler = handler;
    this.message = message;
  }

  @Override
  public void onAutoFocus(boolean success, Camera camera) {
    if (handler != null) {
      Message message = handler.obtainMessage(this.message, success);
      // Deliver the focus result after a delay
      handler.sendMessageDelayed(message, 1500L);
      handler = null;
    }
  }

}
