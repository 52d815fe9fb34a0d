/*
 * Keeps each download's total size, keyed by URL, in an in-memory map backed by a persisted user
 * cache, and builds DownloadTask objects from that record. Every task factory goes through
 * newDownloadTask, which fills in the paths, the bytes already on disk and the recorded total
 * size, with -1 when no size is known. reinit adds one child per distinct segment and key URL of a
 * parsed HLS playlist, and reverseInit points a task at the playlist file itself. Sizes must be
 * stored with save or saveInMemory before get can find them.
 */
package elearning.qsxt.utils.util.download;

import android.content.Context;
import android.text.TextUtils;

import elearning.common.utils.cache.UserReqCache;
import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.download.LocalFileArchiver;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.utils.player.parser.Element;
import elearning.qsxt.utils.player.parser.Playlist;
import elearning.qsxt.utils.player.streammediaplayer.model.M3U8File;
import elearning.qsxt.utils.player.streammediaplayer.util.M3u8Util;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadTaskManager {
	
	private static final String TAG = "DownloadTaskManager";
	
	private static DownloadTaskManager downloadTaskManager;
	
	/**
	 * The context is not kept, and both overloads share one lazily created instance.
	 */
	public static DownloadTaskManager getInstance(Context context) {
		if (downloadTaskManager == null) 
			downloadTaskManager = new DownloadTaskManager(context);
		return downloadTaskManager;
	}
	
	public static DownloadTaskManager getInstance() {
		if (downloadTaskManager == null) 
			downloadTaskManager = new DownloadTaskManager();
		return downloadTaskManager;
	}
	
	private DownloadTaskManager() {
	}

	private DownloadTaskManager(Context context) {
	}
	
	/**
	 * Only positive sizes are persisted, so a value of 0 or less leaves any earlier entry in
	 * place, and the memory map is not touched.
	 */
	public void save(String url, long value) {
		if (value > 0) {
			UserReqCache.putLong("DownloadTaskManager", url, value);
		}
	}

	public void delete(String url) {
		if (memoryCache.containsKey(url)) {
			memoryCache.remove(url);
		}
		UserReqCache.removeCache("DownloadTaskManager", url);
	}
	
	/**
	 * The memory map wins over the persisted cache, so a value stored by saveInMemory hides a
	 * different one stored by save.
	 */
	public long get(String url) {
		long totalSize = -1;
		if (memoryCache.containsKey(url)) {
			totalSize = memoryCache.get(url);
		} else {
			totalSize = UserReqCache.getLong("DownloadTaskManager", url, -1L);
			
		}
		return totalSize;
	}
	
	public void saveInMemory(String url, long totalSize) {
		memoryCache.put(url, totalSize);
	}
	
	public HashMap<String, Long> memoryCache = new HashMap<String, Long>();
	
	/**
	 * Builds a parent task that carries only the key, with one child for each url and pathname
	 * pair taken by index, so pathnames must be at least as long as urls.
	 */
	public DownloadTask init(String key, String[] urls, String[] pathnames, LocalFileArchiver fileArchiver) {
		
		DownloadTask downloadTask = new DownloadTask();
		downloadTask.key = key;
		for (int i = 0; i < urls.length; i++) {
			String url = urls[i];
			String pathname = pathnames[i];
			DownloadTask task = newDownloadTask(url, pathname, fileArchiver);
			
			downloadTask.childDownloadTasks.add(task);
		}
		
		return downloadTask;
		
	}
	
	public DownloadTask init(String url, String localPath) {
		return init(url, localPath, false);
	}
	
	/**
	 * 下载任务初始化 
	 */
	public DownloadTask init(String url, String localPath, boolean isReDownload) {
		File file = new File(localPath);
		if (isReDownload) {
			file.delete(); // 如果需要重新下载，则删除该文件及其缓存的总大小
			delete(url);
		}
		// After a redownload, the missing file gives a downloaded size of 0 and the cleared cache
		// gives a total size of -1.
		return newDownloadTask(url, localPath, null);
	}
	
	public void reverseInit(final DownloadTask downloadTask, M3U8File m3u8File) {
		downloadTask.clear();
		downloadTask.url = m3u8File.getUrl(); // key-url-总大小 url
		downloadTask.key = m3u8File.getUrl();
		
		downloadTask.filePath = m3u8File.getAbsolutePath();
		downloadTask.folderPath = m3u8File.getFolderPath();
		downloadTask.fileName = m3u8File.getFileName();
		
		downloadTask.totalSize = get(downloadTask.url);
		File localFile = new File(downloadTask.filePath);
		boolean isExists = localFile.exists();
		downloadTask.hasDownloadSize = isExists ? localFile.length() : 0; 
		
	}
	
	public void reinit(final DownloadTask hlsDownloadTask, M3U8File m3u8File, Playlist playlist) {
		if (playlist == null || ListUtil.isEmpty(playlist.getElements())) {
			return;
		}
		
		Set<String> mUrlSet = new HashSet<String>();
		
		String fileName = m3u8File.getFileName();
		
		// ts文件
		List<Element> elementlist = playlist.getElements();
		for (Element element : elementlist) {
			
			String tsUrl = element.getURI().toString();
			// Set.add returns false for a URL already seen, so each segment and key file gets one
			// task. A key is checked only after a new segment, and children follow playlist order,
			// with each new key right after its segment.
			if (mUrlSet.add(tsUrl)) {
				String url = tsUrl;
				String localPath = m3u8File.getFolderPath() + "/" + M3u8Util.getFileName(url);
				DownloadTask downloadTask = newDownloadTask(url, localPath, null);
				hlsDownloadTask.childDownloadTasks.add(downloadTask);
				
				// key文件
				if (element.getEncryptionInfo() != null) {
					String keyUrl = element.getEncryptionInfo().getURI().toString();
					if (mUrlSet.add(keyUrl)) {
						String keyPath = m3u8File.getFolderPath() + "/" + M3u8Util.getFileName(keyUrl);
						DownloadTask keyTask = newDownloadTask(keyUrl, keyPath, null);
						// Key tasks are keyed by their local path, not by their URL.
						keyTask.key = keyPath;
						
						hlsDownloadTask.childDownloadTasks.add(keyTask);
					}
				}
			}
		}
		
		mUrlSet.clear();
		
	}
	
	private DownloadTask newDownloadTask(String url, String localPath, LocalFileArchiver fileArchiver) {
		
		File file = new File(localPath);
		
		DownloadTask downloadTask = new DownloadTask();
		
		if (TextUtils.isEmpty(url)) {
			downloadTask.canDownload = false;
		}
		
		downloadTask.url = url;
		downloadTask.key = url;
		downloadTask.filePath = localPath;
		// localPath needs a parent directory, because getParentFile returns null for a bare name.
		// For /a/b/seg1.ts this gives the folder /a/b and the file name seg1.ts.
		downloadTask.folderPath = file.getParentFile().getPath();
		downloadTask.fileName = localPath.substring(localPath.lastIndexOf("/") + 1);
		
		if (fileArchiver != null) {
			downloadTask.hasDownloadSize = fileArchiver.getFileLength(file);
		} else {
			downloadTask.hasDownloadSize = file.length();
		}
		
		downloadTask.totalSize = get(downloadTask.url);
		return downloadTask;
	}
	
}
