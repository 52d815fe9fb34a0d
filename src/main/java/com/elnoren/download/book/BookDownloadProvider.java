/*
 * Exposes book and cover downloads to the app. Book downloads go through the DownloadService
 * binder received in onServiceConnected. Each addTask overload wraps the book in a new
 * BookDownloadCallback and queues it under book.ssid, with book.pdzUrl as source and the file from
 * BookUtils as target. The other task methods forward to the binder by that id. Cover downloads
 * run a CoverDownloadTask directly and announce completion with a broadcast.
 */
package com.elnoren.download.book;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.elnoren.dao.BookDao2;
import com.elnoren.document.Book;
import com.elnoren.download.CoverDownloadTask;
import com.elnoren.download.DownloadListener2;
import com.elnoren.download.DownloadListener3;
import com.elnoren.download.config.DownloadActions;
import com.elnoren.download.error.FileAlreadyExistException;
import com.elnoren.download.service.DownloadService;
import com.elnoren.util.BookUtils;
import com.elnoren.util.ConstantModule;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;

public class BookDownloadProvider extends AbsServiceProvider{
	/**
	 * Null until onServiceConnected runs; every task method dereferences it, so they may be called
	 * only after the service is bound.
	 */
	private DownloadService.DownloadBinder downloadBinder;
	/**
	 * Cover tasks in progress, keyed by caller id; an entry is removed when its task completes or
	 * fails, which lets the same id be requested again.
	 */
	private Map<String, CoverDownloadTask> downloadCoverTasks = new HashMap<String, CoverDownloadTask>();
	
	@Override
	protected String getAction() {
		return ConstantModule.BookDownloadManagerAction;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		super.onServiceConnected(name, service);
		downloadBinder = (DownloadService.DownloadBinder) service;
	}
	
	/**
	 * Builds a new HttpClient for each task from the given user agent and credentials;
	 * ConfiguredHttpClient.create decides which of them may be null.
	 */
	public void addTask(Book book, BookDao2 bookDao, DownloadListener2 listener, String userAgent, String cookie, String credential) {
		BookDownloadCallback callback = new BookDownloadCallback(context, book, bookDao);
		HttpClient httpClient = ConfiguredHttpClient.create(userAgent, cookie, credential);
		downloadBinder.addTask(book.ssid, book.pdzUrl, BookUtils.getBookFile(book).getAbsolutePath(), httpClient, callback, listener);
	}
	
	public void addTask(Book book, BookDao2 bookDao, DownloadListener2 listener) {
		// With all three values null, the client gets no custom user agent and no credentials.
		addTask(book, bookDao, listener, null, null, null);
	}
	
	public void addTask(Book book, BookDao2 bookDao, HttpClient httpClient, DownloadListener2 listener) {
		BookDownloadCallback callback = new BookDownloadCallback(context, book, bookDao);
		downloadBinder.addTask(book.ssid, book.pdzUrl, BookUtils.getBookFile(book).getAbsolutePath(), httpClient, callback, listener);
	}
	
	/**
	 * Hands cookie headers to the binder in place of an HttpClient.
	 */
	public void addTask(Book book, BookDao2 bookDao, Header[] cookies, DownloadListener2 listener) {
		BookDownloadCallback callback = new BookDownloadCallback(context, book, bookDao);
		downloadBinder.addTask(book.ssid, book.pdzUrl, BookUtils.getBookFile(book).getAbsolutePath(), cookies, callback, listener);
	}
	
	public void cancelTask(String id) {
		downloadBinder.cancelTask(id);
	}
	
	public void deleteTask(String id) {
		downloadBinder.deleteTask(id);
	}
	
	public boolean isRunningTask(String id) {
		return downloadBinder.isRunningTask(id);
	}
	
	public void removeListener(String id, DownloadListener2 listener) {
		downloadBinder.removeListener(id, listener);
	}
	
	public void addListener(String id, DownloadListener2 listener) {
		downloadBinder.addListener(id, listener);
	}
	
	public void downloadCover(final Context context, final String id, String url, String targetPath) {
		try {
			// A request for an id that is already downloading is ignored, so at most one cover
			// task runs for each id.
			if(!downloadCoverTasks.containsKey(id)) {
				CoverDownloadTask downloadTask = new CoverDownloadTask(context, url, targetPath);
				downloadTask.setListener(new DownloadListener3() {
					@Override
					public void onCompleted(String taskId) {
						// Receivers get COVER_DOWNLOAD_ACTION with the caller's id, not the task's
						// own taskId.
						Intent intent = new Intent(DownloadActions.COVER_DOWNLOAD_ACTION);
						intent.putExtra("id", id);
						context.sendBroadcast(intent);
						downloadCoverTasks.remove(id);
					}

					@Override
					public void onError(String taskId, Throwable error) {
						// An existing file counts as success and still broadcasts; the map entry
						// is removed after any error.
						if(error instanceof FileAlreadyExistException) {
							onCompleted(taskId);
						}
						downloadCoverTasks.remove(id);
					}
				});
				// Registered before execute, so a second call for the same id during the download
				// is skipped.
				downloadCoverTasks.put(id, downloadTask);
				downloadTask.execute();
			}
		} catch (MalformedURLException e) {
			// The trace is printed and nothing is rethrown, so the caller gets no error signal.
			e.printStackTrace();
		}
	}
}
