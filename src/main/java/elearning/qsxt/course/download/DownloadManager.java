/*
 * Keeps process-wide download state in one lazily created instance: a paused flag, a list of
 * listeners and the current index. The index is written to StudyProgressCache on every set. While
 * no index has been set in this instance, it is read back from that cache. Listeners are told of
 * changes only when notifyListeners is called.
 */
package elearning.qsxt.course.download;

import elearning.qsxt.utils.StudyProgressCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理的全局属性
 */

public class DownloadManager {

    private static DownloadManager instance;

    private boolean paused;

    private final List<DownloadListener2> listeners = new ArrayList<>();
    /**
     * -1 means no index has been set in this instance, so getCurrentIndex falls back to the stored
     * value.
     */
    private int currentIndex = -1;
    private int previousIndex;
    private String indexKey = StudyProgressCache.assistLastStudyKey(31);

    DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public int getCurrentIndex() {
        return currentIndex == -1 ?
                StudyProgressCache.getInt(indexKey) :
                currentIndex;
    }

    /**
     * Compares the last two values given to setCurrentIndex; setting 3 twice in a row makes this
     * false.
     */
    public boolean hasIndexChanged() {
        return previousIndex != currentIndex;
    }

    public boolean isPaused() {
        return paused;
    }

    public void notifyListeners() {
        for (DownloadListener2 listener : listeners) {
            listener.onStateChanged();
        }
    }

    public void setCurrentIndex(int currentIndex) {
        this.previousIndex = this.currentIndex;
        this.currentIndex = currentIndex;
        StudyProgressCache.putInt(indexKey, this.currentIndex);
    }

    // 支持多个监听器
    public void addListener(DownloadListener2 listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadListener2 listener) {
        listeners.remove(listener);
    }

    public void reset() {
        instance = null;
    }

    public interface DownloadListener2 {
        void onStateChanged();
    }
}
