/*
 * Declares the persistence calls for download records: storing one record, a varargs batch call,
 * and listing one user's records.
 */
package elearning.qsxt.mine.dao;

import java.util.List;

import elearning.qsxt.mine.download2.DownloadInfo;

public interface DownloadResourceDao {

    void insert(DownloadInfo download);

    // Deletes the given resources.
    void insertAll(DownloadInfo... downloads);

    List<DownloadInfo> getDownloads(int userId);
}
