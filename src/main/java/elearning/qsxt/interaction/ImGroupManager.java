/*
 * Loads a chat room's message history from the remote API page by page and hands the whole list to
 * registered ImListener objects. load cancels any running request, clears the room's cache entry
 * and the accumulated list, then fetchMessages keeps requesting from the last received ID until
 * the count reaches the server total. A failed page retries the same request while retryCount is
 * under 3, after which listeners get null and an error text.
 */
package elearning.qsxt.interaction;

import com.obrario.libcommon.utils.ListUtil;

import com.obrario.libbase.bll.ServiceManager;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetMessageRequest;
import elearning.bean.response.ChatRoomMessage;
import elearning.bean.response.QueryMsgResponse;
import elearning.disposable.R;
import elearning.qsxt.contract2.ImListener;
import elearning.qsxt.utils.misc.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 负责从服务端获取聊天室信息的controller
 */
public class ImGroupManager {
    public static ImGroupManager instance;
    private Set<ImListener> listeners;
    /**
     * Accumulated across pages; listeners receive this same list object, so a later load or clear
     * empties what they were given.
     */
    private List<ChatRoomMessage> messages = new ArrayList<>();
    /**
     * Number of rows received since load, compared against the server total to decide whether
     * another page is needed.
     */
    private int loadedCount;
    private int retryCount = 0;
    private static int retryLimit = 3;
    private Disposable subscription;

    public static ImGroupManager getInstance() {
        if (instance == null) {
            instance = new ImGroupManager();
        }
        return instance;
    }

    /**
     * Disposing first stops a previous room's paging from appending to the freshly cleared list.
     */
    public void load(String roomId) {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        loadedCount = 0;
        MemoryMessageStore store = new MemoryMessageStore();
        store.clearCache(roomId);
        messages.clear();
        fetchMessages(new GetMessageRequest(roomId));
    }

    public void removeListener(ImListener listener) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Example with a total of 45 and pages of 20: loadedCount becomes 20, then 40, each below 45
     * so paging continues, then 45, which ends paging and notifies listeners.
     */
    private void fetchMessages(final GetMessageRequest request) {
        subscription = ServiceManager.getService(ElearningRemoteApi.class)
                .getMessages(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response == null || !response.isOk() || response.getData() == null) {
                        retryOrFail(request, response.getMessage());
                        return;
                    }
                    QueryMsgResponse data = response.getData();
                    List<ChatRoomMessage> newMessages = data.getRows();
                    // An empty page stops paging and reports whatever has been gathered so far.
                    if (!ListUtil.isEmpty(newMessages)) {
                        messages.addAll(newMessages);
                        loadedCount += newMessages.size();
                        if (loadedCount < data.getTotal()) {
                            int index = newMessages.size() - 1;
                            // The same request object is updated in place, so a retry resumes from
                            // the page that failed and keeps rows already collected.
                            request.setBeginMessageId(data.getRows().get(index).getId());
                            fetchMessages(request);
                            return;
                        }
                    }
                    notifyListeners(messages, null);
                }, throwable -> retryOrFail(request, ResourceUtils.getString(R.string.sending_failed)));
    }

    /**
     * Retries reuse the request as last updated; the error text reaches listeners only after the
     * limit is reached.
     */
    private void retryOrFail(GetMessageRequest request, String message) {
        if (retryCount < retryLimit) {
            fetchMessages(request);
            retryCount++;
        } else {
            notifyListeners((List<ChatRoomMessage>) null, message);
        }
    }

    public void addListener(ImListener listener) {
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        listeners.add(listener);
    }

    public void clear() {
        if (listeners != null) {
            listeners.clear();
        }
        messages.clear();
    }

    protected void notifyListeners(List<ChatRoomMessage> data, String message) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (ImListener listener : listeners) {
            listener.onMessagesLoaded(data, message);
        }
    }
}
