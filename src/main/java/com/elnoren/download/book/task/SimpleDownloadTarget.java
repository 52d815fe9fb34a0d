/*
 * Adds total and completed progress counts for a simple download.
 */
package com.elnoren.download.book.task;

public interface SimpleDownloadTarget extends DownloadTarget {
    int getTotal();

    int getCompleted();
}
