/*
 * In-memory MessageStore keyed by message ID in an ArrayMap; put replaces any message already
 * stored under the same ID, and getAll returns a copied list.
 */
package elearning.qsxt.interaction;

import android.util.ArrayMap;

import elearning.bean.response.ChatRoomMessage;
import elearning.qsxt.contract2.MessageStore;
import elearning.qsxt.utils.cache.GlobalCache;

import java.util.ArrayList;
import java.util.List;

public class MemoryMessageStore implements MessageStore {
    private ArrayMap<String, ChatRoomMessage> messages;

    /**
     * This constructor creates the map that put, getAll and the other methods work on.
     */
    public MemoryMessageStore(String roomId) {
        this.messages = new ArrayMap<>();
    }

    public MemoryMessageStore() {

    }

    /**
     * Removes the room's entry from GlobalCache; this store's own map is left unchanged.
     */
    public void clearCache(String roomId) {
        GlobalCache.remove(roomId);
    }

    @Override
    public List<ChatRoomMessage> getAll() {
        return new ArrayList<>(messages.values());
    }

    @Override
    public ChatRoomMessage getMessage(String messageId) {
        if (messages == null || messages.size() == 0) {
            return null;
        }
        return messages.get(messageId);
    }

    @Override
    public void remove(ChatRoomMessage message) {
        if (messages != null && messages.size() > 0) {
            // Removal goes by ID, so a different object with the same ID, such as a server reply,
            // removes the stored original.
            messages.remove(message.getId());
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void put(ChatRoomMessage message) {
        messages.put(message.getId(), message);
    }
}
