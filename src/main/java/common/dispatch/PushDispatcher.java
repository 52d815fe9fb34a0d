/*
 * Process-wide singleton that sits between vendor push receivers and the app's PushListener.
 * Messages dispatched before a listener exists are queued and handed over in arrival order when
 * setListener is called; a token registered without a listener is likewise saved and reported once
 * a listener is set. The token is persisted in the "push" SharedPreferences file under tokenKey
 * and compared with each new registration to tell the listener whether it changed.
 */
package common.dispatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushMessage;

import com.vivo.push.model.UPSNotificationMessage;

import java.util.ArrayList;
import java.util.List;

import common.DeviceBrand;
import common.DeviceBrand.Brand;
import common.callback.PushListener;

/**
 * 推送信息分发处理
 */

public class PushDispatcher {

    @SuppressLint("StaticFieldLeak")
    private static PushDispatcher instance;
    private Context appContext;

    public static PushDispatcher getInstance() {
        if (instance == null) {
            synchronized (PushDispatcher.class) {
                if (instance == null) {
                    instance = new PushDispatcher();
                }
            }
        }
        return instance;
    }

    private String token;

    private String getToken() {
        // Falls back to the stored token only after register has captured an application context.
        if (TextUtils.isEmpty(token) && appContext != null) {
            token = appContext.getSharedPreferences("push", Context.MODE_PRIVATE).getString("tokenKey", null);
        }
        return token;
    }

    private PushListener listener;
    private Brand brand;

    private List<PushMessage> pendingMessages = new ArrayList<>();
    /**
     * Starts true so that a listener set before any registration reports nothing; register clears
     * it when it has to defer a report.
     */
    private boolean tokenReported = true;
    /**
     * Accumulates across deferred registrations: with A stored, calling register(B) and then
     * register(B) again without a listener still reports true.
     */
    private boolean tokenChanged = true;

    public synchronized void setListener(PushListener listener) {
        this.listener = listener;

        if (!pendingMessages.isEmpty()) {
            for (PushMessage s : pendingMessages) {
                listener.deliverMessage(s);
            }
            pendingMessages.clear();
        }

        // A deferred report needs an unreported registration, a token and its brand; the flag is
        // set first so the report is sent once.
        if (!tokenReported && !TextUtils.isEmpty(getToken()) && brand != null) {
            tokenReported = true;
            this.listener.registerToken(getToken(), brand, tokenChanged);
        }
    }

    public synchronized void dispatch(PushMessage pushMessage) {
        Log.d("MessageReceiver", pushMessage.toString());
        if (listener != null) {
            listener.deliverMessage(pushMessage);
        } else {
            pendingMessages.add(pushMessage);
        }
    }

    public static PushMessage parseUriMessage(Uri data) {
        PushMessage message = new PushMessage();
        String content = data.getQueryParameter("content");
        try {
            // Fields are filled only when notificationId is present; if notificationType fails to
            // parse, content and id stay set and the type remains -1.
            if (data.getQueryParameter("notificationId") != null) {
                long id = Long.valueOf(data.getQueryParameter("notificationId"));
                message.content = content;
                message.description = content;
                message.notificationId = id;
                message.notificationType = Integer.valueOf(data.getQueryParameter("notificationType"));
            }
        } catch (Exception e) {

        }
        return message;
    }

    public static PushMessage fromXiaomiMessage(MiPushMessage message) {
        PushMessage pushMessage = new PushMessage();
        pushMessage.content = message.getContent();
        pushMessage.description = message.getDescription();
        try {
            // A missing extra makes Long.valueOf throw, which leaves notificationId at 0 and
            // notificationType at -1.
            pushMessage.notificationId = Long.valueOf(message.getExtra()
                    .get("notificationId"));
            pushMessage.notificationType = Integer.valueOf(message.getExtra()
                    .get("notificationType"));
        } catch (Exception e) {
        }

        return pushMessage;
    }

    public static PushMessage fromPushMessage(UPSNotificationMessage message) {
        PushMessage pushMessage = new PushMessage();
        pushMessage.content = message.getContent();
        pushMessage.description = message.getTitle();
        try {
            pushMessage.notificationId = Long.valueOf(message.getParams()
                    .get("notificationId"));
            pushMessage.notificationType = Integer.valueOf(message.getParams()
                    .get("notificationType"));
        } catch (Exception e) {

        }

        return pushMessage;
    }

    public void register(Context context, String token, Brand brand) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Records the brand that actually delivered a token as the override in DeviceBrand.
        DeviceBrand.setOverrideBrand(brand);
        // The application context is kept so that the static singleton does not hold an Activity.
        appContext=context.getApplicationContext();
        this.brand = brand;
        if (listener == null) {
            tokenChanged = (!tokenReported && tokenChanged) || !token.equals(getToken());
            saveToken(token);
            tokenReported=false;
        } else {
            // With a listener, the token is saved only when it differs from the stored one, and it
            // is reported with true for a change and false otherwise.
            if (!token.equals(getToken())) {
                saveToken(token);
                listener.registerToken(token, brand, true);
            } else {
                listener.registerToken(token, brand, false);
            }
        }
    }

    private void saveToken(String token){
        this.token = token;
        if(appContext!=null){
            appContext.getSharedPreferences("push", Context.MODE_PRIVATE).edit()
                    .putString("tokenKey", token)
                    .apply();
        }
    }

    public void clearToken(){
        token = null;
        if(appContext!=null){
            // Clears the whole push preferences file, not just tokenKey; tokenReported and brand
            // are left as they are.
            appContext.getSharedPreferences("push", Context.MODE_PRIVATE).edit()
                    .clear()
                    .apply();
        }

    }

}
