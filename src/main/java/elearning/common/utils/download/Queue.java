/*
 * First-in, first-out queue of DownloadIndicator objects keyed by their task key: urlList holds
 * the order and cacheMap holds the current indicator for each key. Pushing a key that is already
 * queued replaces its indicator but keeps its place in line. get takes the head key and removes
 * its entry. Every method synchronizes on the queue, so the two collections change together.
 */
package elearning.common.utils.download;

import android.text.TextUtils;

import elearning.common.utils.util.ListUtil;

import java.util.HashMap;
import java.util.LinkedList;

public class Queue {
	private LinkedList<String> urlList = new LinkedList<String>();
	private HashMap<String, DownloadIndicator> cacheMap = new HashMap<String, DownloadIndicator>();

	public synchronized DownloadIndicator get() {
		String key = urlList.poll();
		// An empty list polls null, so get returns null and removes nothing.
		DownloadIndicator indicator = TextUtils.isEmpty(key) ? null : cacheMap.get(key);
		if (!TextUtils.isEmpty(key))
			cacheMap.remove(key);
		return indicator;
	}
	
	public synchronized boolean push(DownloadIndicator downloadIndicator) {
		String key = downloadIndicator.task.key;
		boolean isContain = contains(key);
		if (!isContain)
			urlList.offer(key);

		cacheMap.put(key, downloadIndicator);
		// True only when the key was newly queued; false means an existing entry's indicator was
		// replaced.
		return !isContain;
	}
	
	public synchronized boolean contains(String key) {
		return cacheMap.get(key) != null;
	}

	public synchronized DownloadIndicator remove(String key) {
		urlList.remove(key);
		return cacheMap.remove(key);
	}
	
	public synchronized void clear() {
		urlList.clear();
		cacheMap.clear();
	}

	public synchronized boolean isEmpty() {
		return ListUtil.isEmpty(urlList);
	}
}
