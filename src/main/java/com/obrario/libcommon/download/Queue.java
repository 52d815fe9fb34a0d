/*
 * Keeps waiting download indicators in first-in, first-out order by task key, with at most one
 * entry per key. urlList holds the order and cacheMap maps each key to its indicator; every method
 * is synchronized on the queue, so the two stay matched across threads. Pushing a key that is
 * already waiting replaces its indicator without moving its place in line.
 */
package com.obrario.libcommon.download;

import android.text.TextUtils;

import com.obrario.libcommon.utils.ListUtil;

import java.util.HashMap;
import java.util.LinkedList;

public class Queue
{
	private LinkedList<String> urlList = new LinkedList<String>();
	
	private HashMap<String, DownloadIndicator> cacheMap  = new HashMap<String, DownloadIndicator>();
	
	public synchronized boolean isEmpty(){
		return ListUtil.isEmpty(urlList);
	}
	
	public synchronized DownloadIndicator get(){
		String key = urlList.poll();
		if(TextUtils.isEmpty(key)){
			return null;
		}
		DownloadIndicator stack = cacheMap.get(key);
		cacheMap.remove(key);
		return stack;
	}
	
	public synchronized boolean push(DownloadIndicator indicator){
		String key = indicator.task.key;
		boolean contains = contains(key);
		if(!contains){
			urlList.offer(key);
		}
		
		cacheMap.put(key, indicator);
		
		return !contains;
	}
	
	public synchronized boolean contains(String key){
		return cacheMap.get(key) != null;
	}
	
	public synchronized DownloadIndicator remove(String key){
		urlList.remove(key);
		return cacheMap.remove(key);
	}
	
	public synchronized void clear(){
		urlList.clear();
		cacheMap.clear();		
	}
}
