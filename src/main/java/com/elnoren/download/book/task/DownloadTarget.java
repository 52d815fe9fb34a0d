/*
 * Names a download item and reports which task type it is.
 */
package com.elnoren.download.book.task;

public interface DownloadTarget {
    void setTitle(String title);

    String getTitle();

    int getType();
}
