/*
 * First-in, first-out queue of download tasks. urlList holds the keys in arrival order, and
 * cacheMap maps each key to its DownloadIndicator. Every method is synchronized on the queue, so
 * the list and the map change together. push adds a key only once, get takes the head, and remove
 * takes a task out of any position.
 */
package elearning.qsxt.utils.util.download;

import android.text.TextUtils;

import elearning.qsxt.utils.util.ListUtil;
import elearning.common.utils.download.DownloadIndicator;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 下载队列
 */
public class Queue {

    private LinkedList<String> urlList = new LinkedList<String>();
    private HashMap<String, DownloadIndicator> cacheMap = new HashMap<String, DownloadIndicator>();


    /**
     * 队列被抽取数据时，会调用，并执行删除操作
     *
     * @return
     */
    public synchronized DownloadIndicator get() {
        //取出并移除队列头
        String key = urlList.poll();
        // poll returns null when the list is empty, and that case ends here with null.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        //获取队列头对应的任务对象
        DownloadIndicator downloadIndicator = cacheMap.get(key);
        //并移除map中的对象，（list中不存在了，表示移除了引用，不会造成内存泄露）
        cacheMap.remove(key);
        return downloadIndicator;
    }

    /**
     * 在队列尾部压入一个键
     *
     * @param downloadIndicator
     * @return
     */
    public synchronized boolean push(DownloadIndicator downloadIndicator) {
        String key = downloadIndicator.task.key;
        boolean contains = contains(key);
        //如果map中不存在该对象，则添加到队列尾，否则不需要添加
        if (contains == false) {
            urlList.offer(key);
        }
        // This also runs for a key that is already queued, so a repeated push replaces the
        // indicator but keeps the key's place in line. For example, pushing A, B, then A again
        // returns true, true, false, and the order stays A, B.
        cacheMap.put(key, downloadIndicator);
        return !contains;
    }


    /**
     * 队列中是否包含该key
     *
     * @param key
     * @return
     */
    public synchronized boolean contains(String key) {
        return cacheMap.get(key) != null;
    }

    /**
     * 删除key对应的任务，成功会返回任务对象
     *
     * @param key
     * @return
     */
    public synchronized DownloadIndicator remove(String key) {
        urlList.remove(key);
        // Returns null if the key was not in the map.
        return cacheMap.remove(key);
    }

    /**
     * 清空队列
     */
    public synchronized void clear() {
        urlList.clear();
        cacheMap.clear();
    }

    /**
     * 队列中是否没有数据
     *
     * @return
     */
    public synchronized boolean isEmpty() {
        // Only the key list is checked.
        return ListUtil.isEmpty(urlList);
    }
}
