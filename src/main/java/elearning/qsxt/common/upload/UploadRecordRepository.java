/*
 * Forwards upload record operations to the FileUploadRecordDao located on each call: insert stores
 * a new record, update marks it uploaded with its url, delete marks it failed instead of removing
 * it, and query finds it by key string.
 */
package elearning.qsxt.common.upload;

import com.obrario.libbase.instance.ServiceLocator;

import elearning.qsxt.common.upload.dao.FileUploadRecordDao;
import elearning.qsxt.common.upload.model.FileUploadRecord;

import io.reactivex.Single;

public class UploadRecordRepository extends ServiceLocator {

    public long insert(FileUploadRecord record) {
        return locate(FileUploadRecordDao.class).insert(record);
    }

    public int update(FileUploadRecord record) {
        return locate(FileUploadRecordDao.class).markUploaded(record.getRecordKey(), record.getUrl());
    }

    public int delete(String key) {
        return locate(FileUploadRecordDao.class).markFailed(key);
    }

    public Single<FileUploadRecord> query(FileKey key) {
        return locate(FileUploadRecordDao.class).findByKey(key.getKey());
    }
}
