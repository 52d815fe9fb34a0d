/*
 * Tracks one DownloadTask's state and error, keeps a readable label for each, and pushes itself to
 * every registered IDownloadIndicator on each state change. download() checks for a finished file
 * and for free space before handing control to the task. The task calls back into setState while
 * it streams and reads flag to decide whether to continue. Where both apply, setError runs before
 * setState, so listeners already see the error text.
 */
package com.obrario.libcommon.download;

import com.obrario.libcommon.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadIndicator {

    public String stateStr = "";
    public String errorStr = "";
    public INDICATOR_STATE state;
    public INDICATOR_ERROR error;
    private List<IDownloadIndicator> iDownloadIndicators = new ArrayList<>();
    /**
     * Run switch for the task: cleared when a request fails, and read between child downloads and
     * between buffer reads to stop the transfer.
     */
    public boolean flag = true;
    public DownloadTask task;

    public DownloadIndicator(DownloadTask task) {
        this.task = task;
    }

    /**
     * A null or empty list empties the current list; any other list is kept by reference, not
     * copied.
     */
    public void setIDownloadIndicators(List<IDownloadIndicator> iDownloadIndicators) {
        if (iDownloadIndicators == null || iDownloadIndicators.size() == 0) {
            this.iDownloadIndicators.clear();
            return;
        }

        this.iDownloadIndicators = iDownloadIndicators;
    }

    public enum INDICATOR_ERROR{
        NETWORK,
        STORAGE,
        UNKNOW
    }

    public enum INDICATOR_STATE{
        ADD_TO_QUEUE,//等待下载
        START,//开始下载
        DOWNLOADING,//正在下载
        ERROR,//下载出错
        FINISHED,//下载完成
        PAUSE,//暂停下载
        CANCLE,
        NO_DOWNLOAD//显示暂未下载
    }

    public void setError(INDICATOR_ERROR error) {
        this.error = error;
        switch (error){
            case NETWORK:
                errorStr = "网络错误";
                break;
            case STORAGE:
                // The message includes the free flash space and the task's total size, both
                // formatted by FileUtil.
                errorStr = "存储空间不足,当前剩余空间 " + FileUtil.formatSize(FileUtil.readSystemFlashAvailableSize()) + ",需要 " + task.getTotalSizeStr();
                break;
            case UNKNOW:
                errorStr = "下载失败";
                break;
        }
    }

    /**
     * Synchronized on this indicator, the same lock DownloadTask holds while checking flag, so
     * listeners run inside that lock. CANCLE and NO_DOWNLOAD leave stateStr as it was.
     */
    public synchronized void setState(INDICATOR_STATE state) {
        this.state = state;

        switch (state){
            case ADD_TO_QUEUE:
                this.stateStr = "等待下载";
                break;
            case CANCLE:
                break;
            case START:
                this.stateStr = "开始下载";
                break;
            case DOWNLOADING:
                this.stateStr = "正在下载";
                break;
            case PAUSE:
                this.stateStr = "暂停下载";
                break;
            case ERROR:
                this.stateStr = "下载出错";
                break;
            case FINISHED:
                this.stateStr = "下载结束";
                break;
            case NO_DOWNLOAD:
                break;
        }

        for (IDownloadIndicator iDownloadIndicator : iDownloadIndicators) {
            iDownloadIndicator.onProgressChanged(this);
        }
    }

    public void download(){
        if (task.hasDownload()) {
            setState(INDICATOR_STATE.FINISHED);
            return;
        }

        // This can only be true once the task already has a positive totalSize.
        if (task.isSpaceShortage()){
            this.setError(INDICATOR_ERROR.STORAGE);
            this.setState(INDICATOR_STATE.ERROR);
            return;
        }

        this.setState(INDICATOR_STATE.START);
        try {
            task.download(this);
            // FINISHED is set only when progress reaches 100; a run stopped through flag gets no
            // further state here.
            if (task.isDownloadFinished()) {
                setState(INDICATOR_STATE.FINISHED);
            }
        } catch (Exception e){
            setError(INDICATOR_ERROR.UNKNOW);
            setState(INDICATOR_STATE.ERROR);
            e.printStackTrace();
        }
    }

    public String getKey() {
        return task.key;
    }
}
