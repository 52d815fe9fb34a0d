/*
 * Keeps a registry of download tasks, shared by the whole process and grouped by a string the
 * caller chooses. Each task is held through a WeakReference, so this cache alone does not keep a
 * task alive.
 */
package elearning.qsxt.course.degree.cache;

import com.obrario.libcommon.download.DownloadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Weakly held download tasks, grouped by a key and indexed by task key.
 */
public class DownloadCache {
    /**
     * Static, so every caller shares it. Inner maps are keyed by task key, and adding a task whose
     * key already exists in the group replaces the earlier reference.
     */
    private static Map<String, Map<String, WeakReference<DownloadTask>>> tasksByGroup = new HashMap<>();

    public static void addTask(String group, DownloadTask task) {
        Map<String, WeakReference<DownloadTask>> tasks = tasksByGroup.get(group);
        if (tasks == null) {
            tasks = new HashMap<>();
            tasksByGroup.put(group, tasks);
        }
        tasks.put(task.key, new WeakReference<>(task));
    }

    /**
     * Returns a new list, empty for an unknown group. References in it may already be cleared, so
     * callers must check get() for null.
     */
    public static List<WeakReference<DownloadTask>> getTasks(String group) {
        List<WeakReference<DownloadTask>> tasks = new ArrayList<>();
        Map<String, WeakReference<DownloadTask>> ts = tasksByGroup.get(group);
        if (ts != null) {
            tasks.addAll(ts.values());
        }
        return tasks;
    }
}
