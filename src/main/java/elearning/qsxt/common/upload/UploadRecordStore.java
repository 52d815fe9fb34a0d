/*
 * Thin wrapper over UploadRecordDao that looks up the DAO on each call.
 */
package elearning.qsxt.common.upload;

import com.obrario.libbase.bll.BaseService;

import elearning.qsxt.common.upload.dao.UploadRecordDao;
import elearning.qsxt.common.upload.model.UploadRecord;

import io.reactivex.Single;

/**
 * 文件上传记录处理
 */

public class UploadRecordStore extends BaseService {
  public UploadRecordStore() {
    super();
  }

  public long insert(UploadRecord record) {
    return getDao(UploadRecordDao.class).insert(record);
  }

  public int update(UploadRecord record) {
    // Only the record key and URL are passed on; the record's path is not used here.
    return getDao(UploadRecordDao.class).markUploaded(record.getRecordKey(),record.getUrl());
  }

  /**
   * delete marks the record failed by its key rather than removing a row.
   */
  public int delete(String recordKey) {
    return getDao(UploadRecordDao.class).markFailed(recordKey);
  }

  public Single<UploadRecord> load(UploadKey key) {
    return getDao(UploadRecordDao.class).findByRecordKey(key.key());
  }
}
