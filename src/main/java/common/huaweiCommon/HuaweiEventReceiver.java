package common.huaweiCommon;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.support.api.push.PushReceiver;

import common.dispatch.PushDispatcher;
import common.dispatch.PushMessage;

import java.lang.reflect.Type;
import java.util.List;

public class HuaweiEventReceiver extends PushReceiver {

    static{
        Log.d("PushReceiver","static initializer: HuaweiEventReceiver");
    }

    // "pushMsg" holds a JSON array whose entries carry the content and the notification id.
    @Override
    public void onEvent(Context context, Event native_event, Bundle native_extras) {
        // The superclass handler runs before the extras are parsed.
        super.onEvent(context, native_event, native_extras);
        Type pushMsgType = new TypeToken<List<JsonObject>>() {}.getType();
        // Gson returns null for a null or empty string, which the null check below handles.
        List<JsonObject> pushMsgs = new Gson().fromJson(native_extras.getString("pushMsg"), pushMsgType);
        String content = null;
        long notifyId = -1;
        if(pushMsgs!=null) {
            // Later entries overwrite earlier ones. An entry carrying both fields sets both
            // content and id.
            for (final JsonObject pushMsg : pushMsgs) {
                if (pushMsg.get("content")!=null) {
                    // A primitive content is read as plain text; other JSON content keeps its
                    // serialised form.
                    content = pushMsg.get("content").isJsonPrimitive()
                            ? pushMsg.get("content").getAsString()
                            : pushMsg.get("content").toString();
                }
                if (pushMsg.get("notificationId")!=null){
                    notifyId = pushMsg.get("notificationId").getAsLong();
                }
            }
        }

        // Nothing is dispatched unless both fields were found. -1 marks a missing id.
        if(content!=null && notifyId!=-1) {
            PushMessage pushMessage = new PushMessage();
            pushMessage.notificationId = notifyId;
            pushMessage.content = content;
            pushMessage.description = content;
            PushDispatcher.getInstance().dispatch(pushMessage);
        }

        Log.d("PushReceiver",native_event.name());
        Log.d("PushReceiver",native_extras.toString());
    }

}
