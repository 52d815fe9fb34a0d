/*
 * Keeps one WebSocket connection to a chat-room server and runs a small request/reply protocol
 * over it. init or reconnect builds the token URL and a fresh message store, then connect opens
 * the socket off the main thread and announces presence with an available message. Outgoing chat
 * messages and set IQs are stored by ID with a 10-second timeout; onRawMessage removes any stored
 * message whose ID comes back and routes each frame to the registered ChatRoomView objects through
 * dispatch with an integer action code. One handler drives presence resend, reconnect, heartbeat
 * and send timeouts.
 */
package elearning.qsxt.interaction;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.utils.WeakHandler;
import com.google.gson.Gson;

import elearning.bean.response.ChatRoomMessage;
import elearning.bean.response.ImInfoResponse;
import elearning.event.EventBus;
import elearning.event.IntEvent;
import elearning.qsxt.common.AppState;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.contract2.ChatRoomView;
import elearning.qsxt.contract2.MessageStore;
import elearning.qsxt.voice.VoiceMessageJson;
import elearning.qsxt.utils.r.LogHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class ImClient {
    private Gson gson;
    /**
     * Shared instance, created lazily by getInstance.
     */
    public static ImClient instance;
    protected String chatRoomId;
    /**
     * Registered views; as a HashSet, adding the same view twice still delivers each event to it
     * once.
     */
    private Set<ChatRoomView> views;
    private WebSocket webSocket;
    /**
     * Messages awaiting a reply, keyed by ID; replaced on every init, and read by the send-timeout
     * case of the handler.
     */
    private MessageStore messageStore;
    private boolean ready;
    private String[] keywords = new String[]{"违法违禁", "涉黄信息", "人身攻击", "垃圾广告", "侵犯隐私"};
    /**
     * Set by a non-auth socket failure; the network observer in the constructor reconnects only
     * while this is true, and connect clears it.
     */
    private boolean needReconnect = false;
    private boolean stopped;
    /**
     * Presence message awaiting its result; non-null until a result with its ID arrives, and the
     * -4 timer resends it while still non-null.
     */
    private ChatRoomMessage availableMessage;
    /**
     * Single thread, so heartbeat checks run one at a time and off the handler's thread.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because heartbeat writes it on the executor thread while onRawMessage resets it on
     * the socket listener thread.
     */
    private volatile boolean pingSent = false;
    /**
     * Counts heartbeats that found the previous ping still unanswered; reaching maxRetries
     * triggers a reconnect.
     */
    private int retryCount = 0;
    private static int maxRetries = 2;
    private String serverUrl;
    /**
     * Latest get IQ; only a result carrying its ID is dispatched with code 4.
     */
    private ChatRoomMessage pendingIq;

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Message codes: -4 resends presence, -3 reconnects, -2 runs a heartbeat, -1 is a send timeout
     * whose obj holds the message ID.
     */
    private final WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case -4:
                    // This case does not reschedule itself, so presence is resent at most once per
                    // connect.
                    if (availableMessage != null) {
                        send(VoiceMessageJson.toJsonString(availableMessage));
                    }
                    break;
                case -3:
                    connect(serverUrl);
                    break;
                case -2:
                    heartbeat();
                    break;
                case -1:
                    // A message still in the store after 10 s means no frame with its ID arrived,
                    // because onRawMessage removes by ID.
                    ChatRoomMessage message = messageStore.getMessage((String) msg.obj);
                    if (message != null) {
                        if (message.getCategory() == ChatRoomMessage.CategoryType.MESSAGE) {
                            // Chat messages stay stored but marked FAILED and are reported with
                            // code 7.
                            message.setImSendStatus(ChatRoomMessage.Status.FAILED);
                            dispatch(7, message);
                        } else if (message.getCategory() == ChatRoomMessage.CategoryType.IQ) {
                            // IQ requests are dropped from the store and the user only gets a
                            // toast.
                            remove(message);
                            ToastUtil.toast(AppState.getApp(), "操作失败，请重试");
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * With maxRetries 2: the first call finds pingSent false and sends a ping; 30 s later with no
     * pong retryCount becomes 1 and another ping goes out; the next call makes it 2 and reconnects
     * instead. A pong resets both counters, and so does connect.
     */
    private void heartbeat() {
        Schedulers.from(executor).scheduleDirect(() -> {
            if (pingSent) {
                retryCount++;
            }
            if (retryCount >= maxRetries) {
                connect(serverUrl);
            } else {
                pingSent = true;
                send(VoiceMessageJson.buildPingMessage());
                handler.sendEmptyMessageDelayed(-2, 30000);
            }
        });
    }


    /**
     * All -1 timeouts are cleared first because resend schedules a fresh one per message; only
     * SENDING messages are resent, while FAILED ones stay as they are.
     */
    private void resendPending() {
        handler.removeMessages(-1);
        List<ChatRoomMessage> messages = messageStore.getAll();
        if (!ListUtil.isEmpty(messages)) {
            for (ChatRoomMessage chatRoomMessage : messages) {
                if (chatRoomMessage.getImSendStatus() == ChatRoomMessage.Status.SENDING) {
                    resend(chatRoomMessage);
                }
            }
        }
    }

    /**
     * Tells the server the client is leaving the room; nothing is sent when no socket was ever
     * opened.
     */
    public void sendUnavailable() {
        if (webSocket != null) {
            ChatRoomMessage unavailable = new ChatRoomMessage(chatRoomId, "unavailable");
            send(VoiceMessageJson.toBaseJson(unavailable));
        }
    }

    /**
     * Only cancels the pending heartbeat; the socket stays open, and the next incoming frame
     * schedules a heartbeat again.
     */
    public void stop() {
        this.stopped = true;
        handler.removeMessages(-2);
    }

    /**
     * Runs on the socket listener thread. Any frame counts as a sign of life, so the heartbeat
     * timer restarts 30 s after the last frame received.
     */
    private void onRawMessage(String text) {
        LogHelper.debug("imTag", "receiver" + text);
        try {

            handler.removeMessages(-2);
            handler.sendEmptyMessageDelayed(-2, 30000);
            ChatRoomMessage data = getGson().fromJson(text, ChatRoomMessage.class);
            if (data == null) {
                return;
            }
            // Removing by the frame's ID before branching makes the pending timeout for the
            // matching request find nothing; e.g. a chat message stored as X and echoed back with
            // ID X is removed, marked SUCCESS and dispatched as 3.
            remove(data);
            if (data.isPong()) {
                pingSent = false;
                retryCount = 0;
            } else if (data.isNotification()) {
                dispatch(1, data);
            } else if (data.isError()) {
                dispatch(5, data);
            } else if (data.isResult()) {
                //先判断是否是available成功的回调
                if (availableMessage != null && data.getId().equals(availableMessage.getId())) {
                    // A presence result comes first: pending messages are resent, room state is
                    // requested with a get IQ, and only then are views told with code 8.
                    availableMessage = null;
                    //重发发送中的消息，并发送get请求
                    resendPending();
                    sendGetIq();
                    dispatch(8, data);
                } else if (pendingIq != null && data.getId().equals(pendingIq.getId())) {
                    // get请求的回调
                    dispatch(4, data);
                }
            } else if (data.isVoiceApply()) {
                dispatch(9, data);
            } else if (data.isChatMessage()) {
                data.setImSendStatus(ChatRoomMessage.Status.SUCCESS);
                dispatch(3, data);
            }
        } catch (Exception e) {
            // Parse errors and exceptions from the branches above are only logged, and the frame
            // is dropped.
            LogHelper.debug("imTag", "json data error" + (e != null ? e.getMessage() : ""));
        }

    }

    public void removeView(ChatRoomView view) {
        if (views == null || views.isEmpty()) {
            return;
        }
        views.remove(view);
    }

    /**
     * The list is fixed-size and backed by the array, so add or remove throw.
     */
    public List<String> getKeywords() {
        return Arrays.asList(keywords);
    }

    /**
     * Not stored in messageStore, so a lost get request has no timeout; only the newest one is
     * remembered.
     */
    public void sendGetIq() {
        pendingIq = new ChatRoomMessage(ChatRoomMessage.CategoryType.IQ, chatRoomId, "get");
        send(VoiceMessageJson.buildVoiceStat(pendingIq));
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Carries the ID rather than the message, so the handler checks the store as it is 10 s later.
     */
    private void scheduleTimeout(String messageId) {
        Message timeout = new Message();
        timeout.what = -1;
        timeout.obj = messageId;
        handler.sendMessageDelayed(timeout, 10000);
    }

    /**
     * Stored before sending so a quick reply finds it; code 6 lets views show the message at once.
     */
    public void sendGroupChat(String message) {
        ChatRoomMessage data = new ChatRoomMessage(chatRoomId, "groupchat", message);
        messageStore.put(data);
        send(VoiceMessageJson.buildTextMessage(data));
        dispatch(6, data);
        scheduleTimeout(data.getId());
    }

    /**
     * Posted through the handler so views run on its thread in posting order. Codes: 1
     * notification, 3 incoming chat, 4 get result, 5 error, 6 new outgoing chat, 7 send status
     * change, 8 presence acknowledged, 9 voice request.
     */
    protected void dispatch(int type, ChatRoomMessage data) {
        handler.post(() -> {
            if (views != null && views.size() > 0) {
                for (ChatRoomView view : views) {
                    view.onRoomMessage(type, data);
                }
            }
        });
    }

    /**
     * Silently drops data while no socket exists.
     */
    public void send(String data) {
        if (webSocket != null) {
            LogHelper.debug("imTag", "send " + data);
            webSocket.send(data);
        }
    }

    /**
     * Sends unavailable on the current socket before init swaps in a new store, so messages
     * pending in the old store are no longer tracked.
     */
    public void reconnect(ImInfoResponse data) {
        sendUnavailable();
        init(data);
    }

    public void addView(ChatRoomView view) {
        if (views == null) {
            views = new HashSet<>();
        }
        views.add(view);
    }

    public static ImClient getInstance() {
        if (instance == null) {
            instance = new ImClient();
        }
        return instance;
    }

    /**
     * Regaining the network reconnects only after a failure set needReconnect; while connected it
     * does nothing.
     */
    public ImClient() {
        NetReceiver.registerObsover(state -> {
            if (state != NetReceiver.DISCONNECTED) {
                if (needReconnect) {
                    connect(serverUrl);
                }
            }
        });
    }

    /**
     * Returns on an empty URL, and appendToken returns null without a token, so a user without a
     * token never connects. Clearing all handler messages also drops pending send timeouts;
     * resendPending reschedules them once presence is acknowledged.
     */
    public void connect(final String serverUrl) {
        if (TextUtils.isEmpty(serverUrl)) {
            return;
        }
        pingSent = false;
        retryCount = 0;
        handler.removeCallbacksAndMessages(null);
        needReconnect = false;
        Observable.create(new ObservableOnSubscribe<WebSocket>() {
            @Override
            public void subscribe(final ObservableEmitter<WebSocket> emitter) {
                // Runs on an io thread; onOpen emits the socket and the subscriber swaps it in on
                // the main thread.
                final Request request = new Request.Builder()
                        .url(serverUrl)
                        .build();
                OkHttpClient client = new OkHttpClient().newBuilder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .build();
                client.newWebSocket(request, new WebSocketListener() {
                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        super.onFailure(webSocket, t, response);
                        // On auth failure all timers stop and an event is posted; no reconnect is
                        // scheduled.
                        if (isAuthFailure(response)) {
                            handler.removeCallbacksAndMessages(null);
                            EventBus.post(new IntEvent(-2004318080));
                        } else {
                            LogHelper.error("imTag", " onFailure/ " + isStopped() + "  " + t.getMessage());
                            needReconnect = true;
                            // With the network down no timer is set; the constructor's observer
                            // reconnects once it returns, because needReconnect is now true.
                            if (!NetReceiver.isNetworkError(AppState.getApp())) {
                                handler.sendEmptyMessageDelayed(-3, 5 * 1000);
                            }
                        }
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        super.onMessage(webSocket, text);
                        onRawMessage(text);
                    }

                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        super.onOpen(webSocket, response);
                        emitter.onNext(webSocket);
                        emitter.onComplete();
                    }
                });
                client.dispatcher().executorService().shutdown();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(socket -> {
                    // The previous socket is closed before being replaced, so only one stays open.
                    closeSocket();
                    webSocket = socket;
                    availableMessage = new ChatRoomMessage(chatRoomId, "available");
                    send(VoiceMessageJson.toJsonString(availableMessage));
                    // If no presence result arrives within 10 s, the -4 case sends it once more.
                    handler.sendEmptyMessageDelayed(-4, 10 * 1000);
                }, throwable -> {
                });
    }

    /**
     * data must be non-null; each call starts a fresh message store for the room.
     */
    public void init(ImInfoResponse data) {
        stopped = false;
        chatRoomId = data.getChatRoomId();
        messageStore = new MemoryMessageStore(chatRoomId);
        serverUrl = appendToken(data.getImServerUrl());
        connect(serverUrl);
    }

    /**
     * Reuses the message's ID, so a late reply to the first attempt also clears it; code 7 reports
     * the return to SENDING.
     */
    public void resend(ChatRoomMessage message) {
        message.setImSendStatus(ChatRoomMessage.Status.SENDING);
        messageStore.put(message);
        send(VoiceMessageJson.buildTextMessage(message));
        dispatch(7, message);
        scheduleTimeout(message.getId());
    }

    /**
     * Base URL U with token T gives U?token=T, which assumes U has no query of its own.
     */
    public String appendToken(String serverUrl) {
        String token = UserManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            return serverUrl + "?token=" + token;
        }
        return null;
    }

    /**
     * Stored with a timeout so a missing reply ends in a toast; true sends voice start and false
     * sends voice end.
     */
    public void sendSetIq(boolean isVoic) {
        if (webSocket != null) {
            ChatRoomMessage iq = new ChatRoomMessage(ChatRoomMessage.CategoryType.IQ, chatRoomId, "set");
            messageStore.put(iq);
            send(isVoic ? VoiceMessageJson.buildVoiceStart(iq) : VoiceMessageJson.buildVoiceEnd(iq));
            scheduleTimeout(iq.getId());
        }
    }

    public void closeSocket() {
        if (webSocket != null) {
            webSocket.close(1000, null);
        }
    }

    /**
     * True only for a 400 response whose X-Error header parses to this exact code; a non-numeric
     * header is logged and gives false.
     */
    private boolean isAuthFailure(Response response) {
        if (response != null && response.code() == 400) {
            Headers headers = response.headers();
            if (headers != null) {
                String error = headers.get("X-Error");
                if (error != null) {
                    try {
                        long code = Long.parseLong(error);
                        if (code == 1879052290) {
                            return true;
                        }
                    } catch (Exception e) {
                        LogHelper.error("imTag", "X-Error_" + e.getMessage());
                    }
                }
            }
        }
        return false;
    }


    public boolean isStopped() {
        return stopped;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void remove(ChatRoomMessage message) {
        messageStore.remove(message);
    }

    /**
     * Drops the stored IQ requests, so their timeouts do nothing.
     */
    public void clearPendingIq() {
        if (messageStore == null) {
            return;
        }
        // getAll returns a copy, so removing from the store inside this loop does not disturb
        // iteration.
        for (ChatRoomMessage message : messageStore.getAll()) {
            if (message.getCategory() == ChatRoomMessage.CategoryType.IQ) {
                messageStore.remove(message);
            }
        }
    }

    /**
     * Order matters: unavailable is sent before the socket closes, and all handler messages are
     * cancelled last so no timer fires after release.
     */
    public void release() {
        if (messageStore != null) {
            messageStore.clear();
        }
        sendUnavailable();
        closeSocket();
        if (views != null) {
            views.clear();
        }
        handler.removeCallbacksAndMessages(null);
    }
}
