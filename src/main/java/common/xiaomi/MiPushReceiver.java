package common.xiaomi;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.i_2;
import com.xiaomi.mipush.sdk.j_2;

import common.dispatch.PushDispatcher;
import common.dispatch.PushMessage;

public class MiPushReceiver extends PushMessageReceiver {
    static {
        Log.d("MiPushReceiver","mipushReceiverinit");
    }

    @Override
    public void a(Context context, j_2 message) {
        Log.d("MiPushReceiver", "onNotificationMessageArrived is called. " + message.toString());
        // Arrived messages are flagged before dispatch. Clicked messages below are dispatched
        // without the flag.
        PushMessage pushMessage = PushDispatcher.fromXiaomiMessage(message);
        pushMessage.arrived = true;
        PushDispatcher.getInstance().dispatch(pushMessage);
        // In each handler the dispatch happens before the superclass call.
        super.a(context, message);
    }

    @Override
    public void b(Context context, j_2 message) {
        Log.d("MiPushReceiver","onNotificationMessageClicked is called. " + message.toString());
        PushDispatcher.getInstance().dispatch(PushDispatcher.fromXiaomiMessage(message));

        super.b(context, message);
    }

    @Override
    public void d(Context context, j_2 message) {
        // Pass-through messages are only logged, never dispatched.
        Log.d("MiPushReceiver","onReceivePassThroughMessage is called. " + message.toString());
        super.d(context, message);
    }

    @Override
    public void a(Context context, i_2 result) {
        // Command results are only logged.
        Log.d("MiPushReceiver","onCommandResult is called. " + result.getResultCode() + " code " + result.getReason() + " reason");
        super.a(context, result);
    }


}
