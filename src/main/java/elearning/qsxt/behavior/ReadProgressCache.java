/*
 * Remembers reading progress per item id for the logged-in user and persists it as JSON in
 * GlobalCache under the user id joined to a key. The constructor loads the stored map, and
 * getInstance replaces the singleton when the user id changes. Every save rewrites the whole map
 * to storage.
 */
package elearning.qsxt.behavior;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.utils.cache.GlobalCache;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReadProgressCache {

    /**
     * Not volatile; getInstance checks it outside the lock and again inside.
     */
    private static ReadProgressCache instance;
    private static Gson gson = new Gson();
    /**
     * Replaced by the stored map only when the JSON parses to a non-empty map; otherwise it starts
     * empty.
     */
    private Map<String, ReadProgress> progressMap = new HashMap<>();
    private String key;
    /**
     * Captured at construction and compared in getInstance to detect a user switch.
     */
    private String userId;

    private ReadProgressCache(String key) {
        this.key = key;
        this.userId = String.valueOf(UserManager.getInstance().getUserId());
        // The storage key is the user id followed by key, so user 42 with key "book" reads
        // "42book".
        String json = GlobalCache.getStringValue(UserManager.getInstance().getUserId() + key);
        if (!TextUtils.isEmpty(json)) {
            LinkedHashMap<String, ReadProgress> tempMap = null;
            // Unparseable JSON is dropped and the map starts empty; the next save overwrites what
            // was stored.
            try {
                tempMap = gson.fromJson(json, new TypeToken<LinkedHashMap<String, ReadProgress>>() {
                }.getType());
            } catch (Exception e) {
                // ignore.
            }
            if (tempMap != null && !tempMap.isEmpty()) {
                progressMap = tempMap;
            }
        }
    }

    /**
     * The key from the first call is fixed for the process. Later calls return the same instance
     * whatever key they pass. The progress is reloaded when the logged-in user changes.
     */
    public static ReadProgressCache getInstance(String key) {
        String userId = String.valueOf(UserManager.getInstance().getUserId());
        if (instance == null || !userId.equals(instance.userId)) {
            synchronized (ReadProgressCache.class) {
                if (instance == null) {
                    instance = new ReadProgressCache(key);
                } else if (!userId.equals(instance.userId)) {
                    // On a user switch the old instance's key is reused, not the one passed to
                    // this call.
                    instance = new ReadProgressCache(instance.key);
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any entry for id, then serializes the entire map, so each save costs time in
     * proportion to the map's size.
     */
    public void saveProgress(String id, int progress) {
        ReadProgress item = new ReadProgress(id, progress);
        progressMap.put(id, item);
        // Writes under the user id captured at construction.
        GlobalCache.setString(userId + key, gson.toJson(progressMap));
    }

    /**
     * Returns null when the id has never been saved.
     */
    public ReadProgress getProgress(String id) {
        if (!progressMap.isEmpty()) {
            return progressMap.get(id);
        }
        return null;
    }

    /**
     * Stored by Gson through its field names, so renaming id or readProgress stops saved data from
     * being read back.
     */
    public final static class ReadProgress implements Serializable {
        private String id;
        private int readProgress;

        private ReadProgress(String id, int readProgress) {
            this.id = id;
            this.readProgress = readProgress;
        }

        public String getId() {
            return id;
        }

        public int getReadProgress() {
            return readProgress;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setReadProgress(int readProgress) {
            this.readProgress = readProgress;
        }
    }
}
