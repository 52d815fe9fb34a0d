/*
 * Adds completed and total progress counts for a ranged download.
 */
package com.elnoren.download.book.task;

public interface RangedDownloadTarget extends DownloadTarget {
    int getCompleted();

    int getTotal();
}
