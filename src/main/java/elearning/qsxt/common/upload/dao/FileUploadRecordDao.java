/*
 * Declares the stored operations on upload records, each addressed by a string key: insert, mark
 * uploaded with a url, mark failed, and look up.
 */
package elearning.qsxt.common.upload.dao;

import elearning.qsxt.common.upload.model.FileUploadRecord;

import io.reactivex.Single;

public interface FileUploadRecordDao {

    long insert(FileUploadRecord record);

    int markUploaded(String key, String url);

    int markFailed(String key);

    Single<FileUploadRecord> findByKey(String key);

}
