/*
 * Keeps the last known version number per page type in a static map shared by all callers in the
 * process.
 */
package elearning.qsxt.utils.misc;

import android.text.TextUtils;

import elearning.bean.response.component.BasePageResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VersionCache {
    private static final Map<String, VersionEntry> versionCache = new ConcurrentHashMap<>();

    /**
     * Always stores the response's version, then reports whether it is new. The first sighting of
     * a type returns true, and later ones return true only when the number changed: 5 then 5 gives
     * false, then 6 gives true.
     */
    public static boolean updateVersion(BasePageResponse response) {
        VersionEntry oldVersion = versionCache.get(response.getType());
        versionCache.put(response.getType(), new VersionEntry(response.getVersion()));
        if (oldVersion == null) {
            return true;
        }
        return !oldVersion.getVersion().equals(response.getVersion());
    }

    public static int getVersion(String page) {
        VersionEntry version = versionCache.get(page);
        // Unknown pages report version 0.
        return version == null ? 0 : version.getVersion();
    }

    public static int checkLoadState(String page, String content) {
        VersionEntry version = versionCache.get(page);
        // Returns 1 when no version is recorded, 2 when one is recorded but the content is null or
        // empty, and 3 otherwise.
        if (version == null) {
            return 1;
        }
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        return 3;
    }

    private static class VersionEntry {
        Integer version;

        public VersionEntry(Integer version) {
            this.version = version;
        }

        public Integer getVersion() {
            return version;
        }
    }
}
