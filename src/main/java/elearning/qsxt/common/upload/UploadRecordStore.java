package elearning.qsxt.common.upload;

import elearning.qsxt.common.upload.dao.UploadRecordDao;
import elearning.qsxt.common.upload.model.UploadRecord;

import io.reactivex.Single;

/**
 * 文件上传记录处理
 */

public class UploadRecordStore extends e.c.a.a.a {
  public UploadRecordStore() {
    super();
  }

  public long insert(UploadRecord record) {
    return a(UploadRecordDao.class).insert(record);
  }

  public int update(UploadRecord record) {
    return a(UploadRecordDao.class).markUploaded(record.getRecordKey(),record.getUrl());
  }

  /**
   * Used on cancel; marks the record with this key as failed.
   */
  public int delete(String recordKey) {
    return a(UploadRecordDao.class).markFailed(recordKey);
  }

  public Single<UploadRecord> load(UploadKey key) {
    return a(UploadRecordDao.class).findByRecordKey(key.key());
  }
}
