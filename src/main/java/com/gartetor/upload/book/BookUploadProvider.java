/*
 * Forwards upload work to a bound upload service. The binder is stored only in onServiceConnected,
 * so each task and listener method needs the connection to exist first. After that, every call
 * passes straight to the binder, with tasks and listeners matched by url.
 */
package com.gartetor.upload.book;

import android.content.ComponentName;
import android.os.IBinder;

import com.elnoren.download.DownloadListener2;
import com.elnoren.download.book.AbsServiceProvider;
import com.elnoren.upload.dao.UploadFileDao;
import com.elnoren.upload.entity.UploadFileInfo;
import com.elnoren.upload.service.UploadService;
import com.elnoren.util.ConstantModule;

public class BookUploadProvider extends AbsServiceProvider {
    private UploadService.UploadBinder uploadBinder;

    @Override
    protected String getAction() {
        return ConstantModule.BookUploadManagerAction;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        super.onServiceConnected(className, service);
        // The cast requires the bound service to hand back an UploadService.UploadBinder; any
        // other IBinder throws ClassCastException here.
        uploadBinder = (UploadService.UploadBinder)service;
    }


    public void addTask(UploadFileDao dao,UploadFileInfo uploadFileInfo, DownloadListener2 l) {
        // The task is built from the provider's context and the given dao. The binder then
        // receives the file info, the task and the listener together.
        UploadTask task = new UploadTask(context, uploadFileInfo, dao);
        uploadBinder.addTask(uploadFileInfo, task, l);
    }

    public void cancelTask(String url) {
        uploadBinder.cancelTask(url);
    }



    public void deleteTask(String url) {
        uploadBinder.deleteTask(url);
    }


    public boolean isRunningTask(String url) {
        return uploadBinder.isRunningTask(url);
    }

    public void removeListener(String url, DownloadListener2 l) {
        uploadBinder.removeListener(url, l);
    }


    public void addListener(String url, DownloadListener2 l) {
        uploadBinder.addListener(url, l);
    }
}
