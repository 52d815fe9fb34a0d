/*
 * Turns Xiaomi push callbacks into dispatcher events. Arrived and clicked notifications are both
 * converted with PushDispatcher.fromXiaomiMessage and dispatched, and only the arrived ones have
 * their arrived flag set. Pass-through messages and command results are only logged before the
 * superclass handles them.
 */
package common.xiaomi;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import common.dispatch.PushDispatcher;
import common.dispatch.PushMessage;

public class MiPushReceiver extends PushMessageReceiver {
    static {
        Log.d("MiPushReceiver","mipushReceiverinit");
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.d("MiPushReceiver", "onNotificationMessageArrived is called. " + message.toString());
        PushMessage pushMessage = PushDispatcher.fromXiaomiMessage(message);
        // Set only on arrival; clicked messages are dispatched without setting it, which is what
        // tells the two events apart downstream.
        pushMessage.arrived = true;
        PushDispatcher.getInstance().dispatch(pushMessage);
        super.onNotificationMessageArrived(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.d("MiPushReceiver","onNotificationMessageClicked is called. " + message.toString());
        PushDispatcher.getInstance().dispatch(PushDispatcher.fromXiaomiMessage(message));

        super.onNotificationMessageClicked(context, message);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Pass-through payloads are logged but not dispatched.
        Log.d("MiPushReceiver","onReceivePassThroughMessage is called. " + message.toString());
        super.onReceivePassThroughMessage(context, message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage result) {
        Log.d("MiPushReceiver","onCommandResult is called. " + result.getResultCode() + " code " + result.getReason() + " reason");
        super.onCommandResult(context, result);
    }


}
